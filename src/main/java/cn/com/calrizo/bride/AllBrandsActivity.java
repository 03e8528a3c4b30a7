/*
 * Shows a grid of brands with pull-to-refresh, and above it a header holding hot brands and an A–Z
 * letter picker. onCreate puts the header above the grid, fills in the letters and wires the
 * listeners. It then sends two separate GET requests: one for the hot brands and one for the first
 * page of the list. A tapped letter is stored in charword, and both refreshData and loadMore send
 * it as firstName, so the filter carries through paging. Pulling down reloads page one, while
 * pulling up appends the next page, with pageIndex holding the last page fetched.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.BrandAdapter;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garlara.view.ScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class AllBrandsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;
	@ViewInject(id = R.id.btn_search)
	private Button btn_search;
	@ViewInject(id = R.id.pull_refresh_grid)
	private PullToRefreshGridView pull_refresh_grid;

	private LinearLayout ll_prompt;
	private TextView tvIndex;

	private Context context;
	private ScrollGridView gv_wordchars;
	private ScrollGridView gv_hotbrands;

	/**
	 * The letter grid's adapter is built from this list, so a tapped grid position is also the
	 * index of its letter here.
	 */
	private List<String> charIndexs = new ArrayList<String>();

	private BrandAdapter brandAdapter;
	private List<Brand> brands = new ArrayList<Brand>();
	/**
	 * This is the inclusive upper code point, and with the start at 65 the loop yields 26 entries:
	 * position 0 is "A" and position 25 is "Z".
	 */
	private final static int MAX_CHAR = 90;

	/**
	 * Null or empty means no letter filter; only a letter tap sets it and nothing here clears it,
	 * so a chosen letter stays for every later reload and page.
	 */
	private String charword = null;

	private BrandAdapter hotBrandAdapter;
	private List<Brand> hotBrands = new ArrayList<Brand>();
	private View headerView;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_brands);

		context = this;
		initView();
		initData();
		setListener();
		refreshData();
		refreshHotBrands();
	}

	private void initView() {
		headerView = inflate(R.layout.all_brands_header);
		gv_hotbrands = (ScrollGridView) headerView.findViewById(R.id.gv_hotbrands);
		gv_wordchars = (ScrollGridView) headerView.findViewById(R.id.gv_wordchars);

		ll_prompt = (LinearLayout) headerView.findViewById(R.id.ll_prompt);
		tvIndex = (TextView) headerView.findViewById(R.id.tvIndex);
		// A grid takes no header view, so the header stands above it in the same parent.
		((ViewGroup) pull_refresh_grid.getParent()).addView(headerView, 0);
	}

	// Letter index "A".."Z"
	private void initData() {
		// The bound MAX_CHAR + 1 makes code point 90 itself part of the range.
		for (int i = 65; i < (MAX_CHAR + 1); i++) {
			String s = String.valueOf((char) i);
			charIndexs.add(s);
		}
		gv_wordchars.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, charIndexs));
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		pull_refresh_grid.setOnRefreshListener(this);
		gv_wordchars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap replaces the list with page one for this letter rather than appending to
				// it.
				charword = charIndexs.get(position);
				ll_prompt.setVisibility(View.VISIBLE);
				tvIndex.setText(charword);
				refreshData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
	}

	private void refreshHotBrands() {

		// The hot brands are fetched once, at create; a failed request or a response whose flag
		// fails leaves that grid empty.
		String url = ApiContans.getUrl("getBrandHot.php");
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				HttpData data = new HttpData(response, "brand");
				if (data.isSucess()) {
					// Each success replaces the list and builds a new adapter, rather than
					// updating the old one.
					hotBrands = Brand.list(data.getData());
					hotBrandAdapter = new BrandAdapter(context, hotBrands);
					gv_hotbrands.setAdapter(hotBrandAdapter);
				}
			}
		});
	}

	@Override
	public void refreshData() {
		Map<String, String> params = new HashMap<String, String>();
		// With no letter, no firstName goes out and the request is unfiltered.
		if (charword != null && !"".equals(charword)) {
			params.put("firstName", charword);
		}

		String url = ApiContans.getUrl("getBrandList.php", params);

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showProgress();
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				hideProgress();
				pull_refresh_grid.onRefreshComplete();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// A reload resets paging, so the next pull-up asks for page 2.
				pageIndex = 1;

				hideProgress();
				pull_refresh_grid.onRefreshComplete();

				HttpData data = new HttpData(response, "b_info");
				if (data.isSucess()) {
					// This replaces the list, and loadMore later appends its pages to it.
					brands = Brand.list(data.getData());

					// An empty result empties the grid, so no brand of another letter stays on it.
					if (notEmpty(brands)) {
						brandAdapter = new BrandAdapter(context, brands);

						pull_refresh_grid.setAdapter(brandAdapter);
					} else {
						brandAdapter = null;
						pull_refresh_grid.setAdapter(null);
					}

				}

			}
		});
	}

	public void loadMore() {
		Map<String, String> params = new HashMap<String, String>();
		// Example: after a reload pageIndex is 1, so this sends "2"; pageIndex only moves in
		// onSuccess, so a failed request asks for the same page again.
		params.put("pageIndex", "" + (pageIndex + 1));
		// 分页时保持当前字母
		if (charword != null && !"".equals(charword)) {
			params.put("firstName", charword);
		}

		String url = ApiContans.getUrl("getBrandList.php", params);

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showProgress();
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				hideProgress();
				pull_refresh_grid.onRefreshComplete();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// The counter advances before the body is checked, so a response whose data flag
				// fails still counts as a fetched page.
				pageIndex++;
				hideProgress();
				pull_refresh_grid.onRefreshComplete();

				HttpData data = new HttpData(response, "b_info");
				if (data.isSucess()) {
					List<Brand> moreBrands = Brand.list(data.getData());

					if (notEmpty(moreBrands)) {
						// The new brands are appended, and the existing adapter is then told to
						// redraw.
						brands.addAll(moreBrands);
						// 网格为空时还没有适配器
						if (brandAdapter == null) {
							brandAdapter = new BrandAdapter(context, brands);
							pull_refresh_grid.setAdapter(brandAdapter);
						}
						brandAdapter.notifyDataSetChanged();
					}

				}

			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pulling up pages forward; pulling down, below, starts again from page one.
		loadMore();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		refreshData();
	}
}
