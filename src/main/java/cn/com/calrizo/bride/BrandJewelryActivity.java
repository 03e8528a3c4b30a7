/*
 * Shows one brand's page: a header with the brand's details from getBrandDetails.php, above a
 * pull-to-refresh list of its jewelry from getJList.php. The brand arrives as a serializable extra
 * under "brand", and its bid drives both requests; without the extra nothing is loaded. Pull-down
 * reloads the list and resets pageIndex, while pull-up fetches the next page and appends it.
 * Header controls share the brand, open its history text once details have loaded, flip its
 * collected state through BrandService, and open its shops.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.JewelryAdapter;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.BrandDetail;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.JewelryItem;
import cn.com.calrizo.bride.extra.BrandService;
import cn.com.calrizo.bride.extra.ShareManager;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;
import cn.com.calrizo.bride.util.Transfer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 品牌珠宝列表
 */
public class BrandJewelryActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * initView and setListener dereference these injected fields right after setContentView, so
	 * the injection must have run by then.
	 */
	@ViewInject(id = R.id.btn_back)
	private Button btn_back;
	@ViewInject(id = R.id.btn_share)
	private Button btn_share;
	@ViewInject(id = R.id.btn_collect)
	private Button btn_collect;
	@ViewInject(id = R.id.headerTitle)
	private TextView headerTitle;
	@ViewInject(id = R.id.listView)
	private PullToRefreshListView listView;

	/**
	 * Inflated on its own from brand_header, so its child views are looked up through
	 * header.findViewById rather than the activity.
	 */
	private View header;
	private ImageView iv_logo;
	private TextView tv_cnname;
	private TextView tv_enname;
	private TextView tv_source;
	private TextView tv_builddate;
	private TextView tv_alljewelries;
	private Button btn_shopaddress;
	private ImageView iv_brandstory;

	private Context context;
	private JewelryAdapter jewelryAdapter;
	/**
	 * Backs the adapter: replaced on refresh and appended to by loadMore.
	 */
	private List<JewelryItem> items = new ArrayList<JewelryItem>();
	private BrandService brandService;
	private ShareManager shareManager;

	/**
	 * brandDetail stays null until the header request succeeds, and the brand-story click does
	 * nothing until then.
	 */
	private Brand brand;
	private BrandDetail brandDetail;
	/**
	 * Copied from brand; it stays null when the intent has no brand.
	 */
	private String bid;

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
		setContentView(R.layout.brand_jewelrys);
		context = this;
		shareManager = new ShareManager(this);
		brandService = new BrandService(context);
		initView();
		setListener();
		brand = (Brand) getIntent().getSerializableExtra("brand");
		// With no brand extra, no request is sent and the list stays empty; the click handlers
		// also check brand for null.
		if (brand != null) {
			bid = brand.getBid();
			// The collect button's icon reflects the saved state at the moment the screen opens.
			if (brandService.isCollected(bid)) {
				btn_collect.setBackgroundResource(R.drawable.btn_collection);
			} else {
				btn_collect.setBackgroundResource(R.drawable.btn_collection_no);
			}
			refreshHeader();
			refreshData();
		}
	}

	private void initView() {
		header = inflate(R.layout.brand_header);
		iv_logo = (ImageView) header.findViewById(R.id.iv_logo);
		tv_cnname = (TextView) header.findViewById(R.id.tv_cnname);
		tv_enname = (TextView) header.findViewById(R.id.tv_enname);
		btn_shopaddress = (Button) header.findViewById(R.id.btn_shopaddress);
		iv_brandstory = (ImageView) header.findViewById(R.id.iv_brandstory);
		tv_source = (TextView) header.findViewById(R.id.tv_source);
		tv_builddate = (TextView) header.findViewById(R.id.tv_builddate);
		tv_alljewelries = (TextView) header.findViewById(R.id.tv_alljewelries);
		// Added before any adapter is set, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(header);
		listView.getRefreshableView().setDivider(null);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		iv_brandstory.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
		btn_shopaddress.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs, but each compares the clicked view by identity, so at most one
		// of them runs.
		if (btn_back == v) {
			finish();
		}
		if (btn_share == v) {
			if (brand != null) {
				shareManager.shareBrand(brand.getName(), brand.getImg());
			}
		}
		if (v == iv_brandstory) {
			if (brandDetail != null) {
				String history = brandDetail.getContent();
				Intent intent = new Intent();
				intent.putExtra("history", history);
				intent.setClass(this, BrandHistoryActivity.class);
				startActivity(intent);
			}
		}
		if (v == btn_collect) {
			if (brand != null) {
				// The state is read again on each click rather than cached, then the icon and
				// toast follow the new state.
				if (brandService.isCollected(bid)) {
					brandService.uncollect(brand);
					btn_collect
							.setBackgroundResource(R.drawable.btn_collection_no);
					Tookit.showToast(context, "取消收藏");
				} else {
					brandService.collect(brand);
					btn_collect.setBackgroundResource(R.drawable.btn_collection);
					Tookit.showToast(context, "收藏成功");
				}
			}
		}
		if (v == btn_shopaddress) {
			if (brand != null) {
				Transfer.transferShops(context, brand);
			}
		}
	}

	/**
	 * 刷新列表头部
	 */
	public void refreshHeader() {
		// An empty bid sends nothing; there is no failure handler, so the header stays blank if
		// the request fails.
		if (notEmpty(bid)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("bid", bid);
			String url = ApiContans.getUrl("getBrandDetails.php", params);
			fh.get(url, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String strMsg) {
					super.onSuccess(strMsg);
					HttpData httpData = new HttpData(strMsg, "b_info");
					if (httpData.isSucess()) {
						// A new BrandDetail is built on each success, which makes the brand-story
						// click work from then on.
						brandDetail = new BrandDetail();
						brandDetail.parseJson(httpData.getData());
						buildHeader();
					}
				}
			});
		}
	}

	private void buildHeader() {
		display(iv_logo, brandDetail.getImg());
		bundText(tv_cnname, brandDetail.getCname());
		bundText(tv_enname, brandDetail.getName());
		bundText(tv_source, brandDetail.getOrigin());
		bundText(tv_builddate, brandDetail.getFound());
		tv_alljewelries.setText(brandDetail.getCname() + "所有珠宝");
		headerTitle.setText(brandDetail.getCname());
	}

	@Override
	public void refreshData() {
		if (notEmpty(bid)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("bid", bid);
			String url = ApiContans.getUrl("getJList.php", params);
			fh.get(url, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					// Unlike the article list, the dialog is shown on every refresh, pull-down
					// included.
					showProgress();
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideProgress();
					listView.onRefreshComplete();
				}

				@Override
				public void onSuccess(String strMsg) {
					super.onSuccess(strMsg);
					hideProgress();
					// 刷新后从第一页重新分页
					pageIndex = 1;
					// Stops the pull indicator whether or not the payload parses as a success.
					listView.onRefreshComplete();
					HttpData httpData = new HttpData(strMsg, "JList");
					if (httpData.isSucess()) {
						List<Jewelry> jewelries = Jewelry
								.list(httpData.getData());
						// Replaces items with a new list built by Jewelry.toItemList, and a new
						// adapter is set on it.
						items = Jewelry.toItemList(jewelries);
						jewelryAdapter = new JewelryAdapter(context, items);
						listView.setAdapter(jewelryAdapter);
						// A transparent selector means pressed rows show no highlight.
						listView.getRefreshableView()
								.setSelector(R.color.transparent);
					}
				}
			});
		}
	}

	private void loadMore() {
		// pageIndex advances when the request is sent and steps back if it fails, so a failed
		// page is asked for again. After a refresh (pageIndex 1), the first pull-up asks for page 2.
		pageIndex++;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", pageIndex + "");
		params.put("bid", bid);
		String url = ApiContans.getUrl("getJList.php", params);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pageIndex--;
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String strMsg) {
				super.onSuccess(strMsg);
				// A payload that fails isSucess keeps the advanced pageIndex, so the next pull-up
				// asks for the page after it.
				listView.onRefreshComplete();
				HttpData httpData = new HttpData(strMsg, "JList");
				if (httpData.isSucess()) {
					List<Jewelry> jewelries = Jewelry.list(httpData.getData());
					List<JewelryItem> jewelryItems = Jewelry.toItemList(jewelries);
					// If no refresh has succeeded yet, this appends to the initial empty list, and
					// the adapter is created just below.
					items.addAll(jewelryItems);
					// 首次加载失败时还没有适配器
					if (jewelryAdapter == null) {
						jewelryAdapter = new JewelryAdapter(context, items);
						listView.setAdapter(jewelryAdapter);
					}
					jewelryAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}

}
