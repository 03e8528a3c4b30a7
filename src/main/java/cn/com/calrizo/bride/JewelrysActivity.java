/*
 * Lists jewelry in a pull-to-refresh list: onCreate and a pull-down call loadData, which resets
 * paging and replaces the list, while a pull-up calls loadMore, which fetches the next page and
 * appends it. Both requests go to getJList.php through the FinalHttp declared here, with pageIndex
 * as the state they share. Each ends with onRefreshComplete on both success and failure, so the
 * pull indicator stops either way. The search button opens a popup below the header.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.calrizo.bride.adapter.JewelryAdapter;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.JewelryItem;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class JewelrysActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

	@ViewInject(id=R.id.btn_search_window)   private Button btn_search_window;
	@ViewInject(id=R.id.header)   private View header;
	private Context context;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Rows shown in the list: replaced by loadData, appended to by loadMore.
	 */
	private List<JewelryItem> items = new ArrayList<JewelryItem>();
	private PopupWindow searchWindow;
	
	private JewelryAdapter jewelryAdapter;
	
	@ViewInject(id=R.id.listView)   private PullToRefreshListView listView;
	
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
		
		setContentView(R.layout.jewelrys);
		context = this;
		setListener();
		loadData();
	}
	
	private void loadData() {
		// Reset before the request, whether or not it succeeds, so the next pull-up asks for page
		// 2.
		pageIndex = 1;
		Map<String,String> params = new HashMap<String, String>();
		// The first page is asked for without a pageIndex parameter; loadMore always sends one.
		params.put("pageNumber","20");
		String url = ApiContans.getUrl("getJList.php", params);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				listView.onRefreshComplete();
				HttpData data = new HttpData(t, "JList");
				// A response without the success flag still ends the refresh but leaves the list
				// unchanged.
				if(data.isSucess()) {
					List<Jewelry> jewelries = Jewelry.list(data.getData());
					// A new list and a new adapter replace everything loaded so far, including
					// pages added by earlier pull-ups.
					items = Jewelry.toItemList(jewelries);
					jewelryAdapter = new JewelryAdapter(context, items);
					listView.setAdapter(jewelryAdapter);
				}
			}
		});
	}
	
	private void loadMore() {
		// Incremented before the request and undone if it fails, so the first pull-up after a
		// reload asks for page 2 and a failed page is asked for again.
		pageIndex++;
		Map<String,String> params = new HashMap<String, String>();
		params.put("pageNumber","20");
		params.put("pageIndex",pageIndex+"");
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
			public void onSuccess(String t) {
				super.onSuccess(t);
				listView.onRefreshComplete();
				HttpData data = new HttpData(t, "JList");
				if(data.isSucess()) {
					List<Jewelry> jewelries = Jewelry.list(data.getData());
					// For example, after loadData and two successful pull-ups, pages 2 and 3 have
					// been requested and their rows follow the first page in items.
					items.addAll(Jewelry.toItemList(jewelries));
					// 首次加载失败时还没有适配器
					if (jewelryAdapter == null) {
						jewelryAdapter = new JewelryAdapter(context, items);
						listView.setAdapter(jewelryAdapter);
					}
					// Needed after the append so the list redraws with the new rows.
					jewelryAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void setListener() {
		btn_search_window.setOnClickListener(this);
		listView.setOnRefreshListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(btn_search_window == v) {
			showSearchWindow();
		}
		
	}
	
	private void showSearchWindow() {
		// Built once and kept: the back key below only dismisses it, so later clicks show the same
		// window again. The background drawable lets outside touches dismiss it.
		if (searchWindow == null) {
			View searchWindowView = inflate(R.layout.jewelrys_search);
			searchWindow = new PopupWindow(searchWindowView);
			searchWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			searchWindow.setOutsideTouchable(true);
			searchWindow.setFocusable(true);
			searchWindow.update();
			searchWindow.setBackgroundDrawable(new BitmapDrawable());
			searchWindowView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (searchWindow.isShowing()) {
							searchWindow.dismiss();
						}
						break;
					}
					return false;
				}
			});
			
		}
		
		// Guards against showing the same window twice.
		if (!searchWindow.isShowing()) {
			searchWindow.showAsDropDown(header);
		}
	}
	
	private void hideSearchWindow() {
		// Unlike the back key, this also drops the window; onDestroy calls it so the popup is not
		// left showing after the activity ends.
		if (searchWindow != null && searchWindow.isShowing()) {
			searchWindow.dismiss();
			searchWindow = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSearchWindow();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always reloads from the first page and discards appended pages.
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}
	
	
}
