/*
 * Builds the app's four-tab bottom bar and restyles the tabs as the selection changes. onCreate
 * first creates one Intent per tab. It then adds tabs tagged "0" to "3" in that order, so each
 * tag's number is also its child index in the TabWidget. mainTabId remembers the selected tab. On
 * each change, refrashTab turns that tab back to its unselected look before the new tab gets its
 * selected background, icon and text colour.
 */
package cn.com.calrizo.bride;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class MainActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	private TabHost tabHost;
	/**
	 * Each tab hosts one activity; setupIntent reads these, so initIntent must run before it.
	 */
	private Intent jewelrysIntent, articlesIntent, toolsIntent, moreIntent;
	private int mainTabId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		initIntent();
		setupIntent();
		// setupIntent assigns tabHost, so the listener can only be attached after it.
		tabHost.setOnTabChangedListener(this);
	}

	/** 首页，文章，工具，更多 切换点击事件 */
	public void onTabChanged(String tabId) {
		refrashTab(mainTabId);

		// Example: moving from tab 0 to tab 2 first unstyles tab 0, then styles tab 2 and sets
		// mainTabId to 2; an unknown tag only unstyles the old tab and leaves mainTabId unchanged.
		if (tabId.equals("0")) {
			mainTabId = 0;
			changeTabStyle(0, R.drawable.tab_bg_selected,
					R.drawable.tab_jewelrys_on, R.color.tab_text_selected);
		} else if (tabId.equals("1")) {
			mainTabId = 1;
			changeTabStyle(1, R.drawable.tab_bg_selected,
					R.drawable.tab_articles_on, R.color.tab_text_selected);
		} else if (tabId.equals("2")) {
			mainTabId = 2;
			changeTabStyle(2, R.drawable.tab_bg_selected,
					R.drawable.tab_invitation_card_on,
					R.color.tab_text_selected);
		} else if (tabId.equals("3")) {
			mainTabId = 3;
			changeTabStyle(3, R.drawable.tab_bg_selected,
					R.drawable.tab_more_on, R.color.tab_text_selected);
		}
	}

	private void changeTabStyle(int childIndex, int bgresId, int iconId,
			int color) {
		TabWidget tabWidget = tabHost.getTabWidget();
		// Expects the tab view inflated from tab_bottom_item by buildTabSpec, which holds the
		// tab_image and tab_text views looked up below.
		tabWidget.getChildAt(childIndex).setBackgroundResource(bgresId);
		ImageView iv = (ImageView) tabHost.getTabWidget().getChildAt(childIndex)
				.findViewById(R.id.tab_image);
		iv.setImageResource(iconId);
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(childIndex)
				.findViewById(R.id.tab_text);
		tv.setTextColor(getResources().getColor(color));
	}

	private void setupIntent() {
		this.tabHost = getTabHost();
		TabWidget tabWidget = tabHost.getTabWidget();
		tabHost.addTab(buildTabSpec("0", R.drawable.tab_jewelrys_off,
				R.string.title_jewelrys, jewelrysIntent));
		tabHost.addTab(buildTabSpec("1", R.drawable.tab_articles_off,
				R.string.title_articles, articlesIntent));
		tabHost.addTab(buildTabSpec("2", R.drawable.tab_invitation_card_off,
				R.string.title_brands, toolsIntent));
		tabHost.addTab(buildTabSpec("3", R.drawable.tab_more_off,
				R.string.title_more, moreIntent));
		// 首页选中效果
		changeTabStyle(0, R.drawable.tab_bg_selected,
				R.drawable.tab_jewelrys_on, R.color.tab_text_selected);
		// 其他页面未选中效果
		tabWidget.getChildAt(1).setBackgroundResource(R.drawable.tab_bg_unselect);
		tabWidget.getChildAt(2).setBackgroundResource(R.drawable.tab_bg_unselect);
		tabWidget.getChildAt(3).setBackgroundResource(R.drawable.tab_bg_unselect);
	}

	private void refrashTab(int id) {
		TabWidget tabWidget = tabHost.getTabWidget();
		// Callers pass the current mainTabId, so this assignment keeps it unchanged; onTabChanged
		// sets the new value afterwards.
		mainTabId = id;
		tabWidget.getChildAt(mainTabId).setBackgroundResource(
				R.drawable.tab_bg_unselect);
		// Each case passes that tab's off icon, white text and the unselected background, undoing
		// the selected look from changeTabStyle.
		switch (mainTabId) {
		case 0:
			changeTabStyle(0, R.drawable.tab_bg_unselect,
					R.drawable.tab_jewelrys_off, R.color.white);
			break;
		case 1:
			changeTabStyle(1, R.drawable.tab_bg_unselect,
					R.drawable.tab_articles_off, R.color.white);
			break;
		case 2:
			changeTabStyle(2, R.drawable.tab_bg_unselect,
					R.drawable.tab_invitation_card_off, R.color.white);
			break;
		case 3:
			changeTabStyle(3, R.drawable.tab_bg_unselect,
					R.drawable.tab_more_off, R.color.white);
			break;
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, int imageResourceSelector,
			int resId, Intent content) {
		View view = View.inflate(this, R.layout.tab_bottom_item, null);
		ImageView tab_image = (ImageView) view.findViewById(R.id.tab_image);

		tab_image.setImageResource(imageResourceSelector);
		TextView tab_text = (TextView) view.findViewById(R.id.tab_text);
		tab_text.setText(getResources().getString(resId));
		// The inflated view becomes the tab's indicator, and the Intent launches that tab's
		// activity as its content.
		return tabHost.newTabSpec(tag).setIndicator(view).setContent(content);
	}

	private void initIntent() {
		jewelrysIntent = new Intent(this, JewelryHomeActivity.class);
		articlesIntent = new Intent(this, ArticlesActivity.class);
		toolsIntent = new Intent(this, InvitationCardsActivity.class);
		moreIntent = new Intent(this, MoreActivity.class);
	}
}
