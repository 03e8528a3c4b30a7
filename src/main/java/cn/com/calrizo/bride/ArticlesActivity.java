/*
 * Shows a pull-to-refresh list of articles from getArticleList.php, beside a left sliding menu
 * whose fragment is handed this activity, while refreshData(String) switches the category.
 * onCreate builds the menu and content views, wires the listeners, then loads the first page.
 * Pull-down reloads and replaces the list, and pull-up asks for page pageIndex + 1 and appends to
 * it. The category id cid and the inherited pageIndex are shared by both requests, so paging stays
 * in the chosen category. Tapping a row opens the article detail screen, and two back presses
 * within two seconds end the process.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.calrizo.bride.adapter.ArticleAdapter;
import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.fragment.ArticlesMenuFragment;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 攻略主Activity
 */
public class ArticlesActivity extends BaseSlidingActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The pull-to-refresh wrapper; listView below is its inner ListView, used for the divider and
	 * focus settings.
	 */
	private PullToRefreshListView contentList;
	private ListView listView;
	private Button btn_menu;
	private Context context;
	private ArticleAdapter articleAdapter;
	/**
	 * Null or empty means no category filter, because the cid parameter is only added when
	 * notEmpty(cid) holds.
	 */
	private String cid;

	/**
	 * Rows shown in the list: replaced on refresh, appended to by loadMore, and indexed by
	 * onItemClick.
	 */
	private List<Article> articles = new ArrayList<Article>();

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because it calls setContentView; otherwise findViewById in
		// initView finds no views.
		initSlidingMenu();// 初始化侧滑菜单
		initView();
		// Set before refreshData, whose callbacks use context to build the adapter.
		context = this;
		setListener();
		refreshData();
	}

	/**
	 * 初始化侧滑菜单
	 */
	private void initSlidingMenu() {
		SlidingMenu slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置滑动引导区域为全屏幕
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		setContentView(R.layout.articles_main);// 设置手势滑动的视图区域
		setBehindContentView(R.layout.articles_menu_frame);// 设置手势滑动菜单的视图区域
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		ArticlesMenuFragment articlesMenuFragment = new ArticlesMenuFragment();
		articlesMenuFragment.setArticlesActivity(this);
		fragmentTransaction.replace(R.id.menu_frame, articlesMenuFragment);
		fragmentTransaction.commit();
	}

	public void initView() {
		btn_menu = (Button) findViewById(R.id.btn_menu);
		contentList = (PullToRefreshListView) findViewById(R.id.contentList);
		listView = contentList.getRefreshableView();
		listView.setDivider(resDrawable(R.drawable.article_divider));
	}

	@Override
	public void setListener() {
		btn_menu.setOnClickListener(this);
		contentList.setOnRefreshListener(this);
		// Keeps row children from taking focus, so a tap on a row reaches onItemClick.
		listView.setItemsCanFocus(false);
		contentList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_menu) {
			toggle();
		}
	}

	/**
	 * 切换攻略分类刷新数据
	 */
	public void refreshData(String cid) {
		// toggle() flips the sliding menu, so calling this while the menu is open closes it before
		// the list reloads.
		toggle();
		this.cid = cid;
		refreshData();
	}

	@Override
	public void refreshData() {
		// No pageIndex is sent, so this always asks for the first page; onSuccess then resets
		// pageIndex to 1.
		Map<String, String> params = new HashMap<String, String>();
		if (notEmpty(cid)) {
			params.put("cid", cid);
		}
		String url = ApiContans.getUrl("getArticleList.php", params);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// A dialog is shown only on the first load, when no adapter exists yet; later
				// pull-downs rely on the list's own refresh indicator.
				if (articleAdapter == null) {
					showProgress();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Stops the refresh indicator; the rows already shown stay as they are.
				contentList.onRefreshComplete();
				if (articleAdapter == null) {
					hideProgress();
				}
			}

			@Override
			public void onSuccess(String strMsg) {
				super.onSuccess(strMsg);
				if (articleAdapter == null) {
					hideProgress();
				}
				// After a refresh, the next loadMore asks for page 2.
				pageIndex = 1;
				contentList.onRefreshComplete();
				HttpData httpData = new HttpData(strMsg, "article");
				if (httpData.isSucess()) {
					// A new list and a new adapter replace the old ones on every successful
					// refresh, and loadMore appends to this new list.
					articles = Article.list(httpData.getData());
					articleAdapter = new ArticleAdapter(context, articles);
					contentList.setAdapter(articleAdapter);
					articleAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	public void loadMore() {
		Map<String, String> params = new HashMap<String, String>();
		// Example: after a refresh pageIndex is 1, so this sends "2"; pageIndex only moves in
		// onSuccess, so a failed page is asked for again.
		params.put("pageIndex", (pageIndex + 1) + "");
		// 分页时保持当前分类
		if (notEmpty(cid)) {
			params.put("cid", cid);
		}
		String url = ApiContans.getUrl("getArticleList.php", params);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				contentList.onRefreshComplete();
			}

			@Override
			public void onSuccess(String strMsg) {
				super.onSuccess(strMsg);
				// Advances on any onSuccess callback, before the payload is checked, so a response
				// that fails isSucess still moves to the next page.
				pageIndex++;
				contentList.onRefreshComplete();
				HttpData httpData = new HttpData(strMsg, "article");
				if (httpData.isSucess()) {
					articles.addAll(Article.list(httpData.getData()));
					// 首次加载失败时还没有适配器
					if (articleAdapter == null) {
						articleAdapter = new ArticleAdapter(context, articles);
						contentList.setAdapter(articleAdapter);
					}
					articleAdapter.notifyDataSetChanged();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions arrive offset by one, so tapping position 1 opens articles.get(0).
		Article article = articles.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("article", article);
		intent.setClass(context, ArticleDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Static, so it is shared across instances; it starts at 0, so the first back press only shows
	 * the toast.
	 */
	private static long exitTime;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is only taken over while the menu is closed; with the menu open it goes to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !getSlidingMenu().isMenuShowing()) {
			// Example: a press at t sets exitTime = t; a second press at t + 1500 exits, while one
			// at t + 2500 shows the toast again and resets the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				Toast.makeText(
						this,
						getResources().getString(R.string.double_back_exit),
						Toast.LENGTH_SHORT).show();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
