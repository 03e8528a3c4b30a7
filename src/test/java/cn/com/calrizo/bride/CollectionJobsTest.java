/*
 * Tests the collection screen's three tabs over items stored beforehand through the brand, jewelry
 * and article services. It checks edit mode, deletion, opening items, and refresh after changes
 * made on another screen or after the screen is recreated. The tabs share the listView id, so page
 * finds a tab's list by walking the pager's children and matching the adapter class. Deletions are
 * checked both on screen and in the DBUtils store.
 */
package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.CollectionArticleAdapter;
import cn.com.calrizo.bride.adapter.CollectionJewelryAdapter;
import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.extra.ArticleService;
import cn.com.calrizo.bride.extra.BrandService;
import cn.com.calrizo.bride.extra.JewelryService;
import cn.com.calrizo.bride.util.DBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class CollectionJobsTest extends AppTest {

	/**
	 * Returns the first pager child whose view with that id holds an adapter of the given class,
	 * or null if no child matches.
	 */
	private static AbsListView page(ViewPager pager, int id, Class<?> adapter) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			AbsListView list = (AbsListView) pager.getChildAt(i).findViewById(id);
			if (list != null && adapter.isInstance(list.getAdapter())) {
				return list;
			}
		}
		return null;
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	// Three tabs, edit mode, nothing-selected notice, delete after confirm, open from brands and articles.
	@Test
	public void collectionEditDeleteAndOpen() throws Exception {
		// Stores 1 brand, 2 jewelries with empty image arrays and 1 article before the screen
		// starts, so the tabs open with them.
		Context app = RuntimeEnvironment.getApplication();
		new BrandService(app).collect(Brand.list("[{\"bid\":\"1\",\"name\":\"Aurelle\"}]").get(0));
		for (Jewelry j : Jewelry.list("[{\"pjid\":\"101\",\"name\":\"晨曦之吻铂金钻戒\",\"img\":[]},"
				+ "{\"pjid\":\"102\",\"name\":\"永恒誓约男士对戒\",\"img\":[]}]")) {
			new JewelryService(app).collect(j);
		}
		new ArticleService(app).collect(Article.list("[{\"aid\":\"201\",\"title\":\"四步挑选一枚完美钻戒\"}]").get(0));

		CollectionActivity screen = start(CollectionActivity.class);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.fragment_container);
		Button edit = (Button) screen.findViewById(R.id.editBtn);
		AbsListView jewelry = page(pager, R.id.listView, CollectionJewelryAdapter.class);
		// The screen opens on tab 1 (jewelry). The tab clicks below show brand at 0 and article at
		// 2.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, jewelry.getAdapter().getCount());

		// Edit mode changes the button text. Deleting with nothing checked shows the
		// nothing-checked dialog instead of the confirm.
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		View footer = ((View) jewelry.getParent()).findViewById(R.id.footorView);
		footer.performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.confirm_jewelry_nochecked), message(notice));
		notice.dismiss();

		// Checking row 0 (jewelry 101) and deleting asks for confirmation. After the positive
		// button, the looper is idled so posted updates run. Edit mode then ends, jewelry 102
		// remains and the store no longer holds 101.
		jewelry.performItemClick(jewelry.getChildAt(0), 0, 0);
		footer.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.confirm_jewelry_delete), message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("编辑", edit.getText().toString());
		assertEquals(1, jewelry.getAdapter().getCount());
		View left = jewelry.getAdapter().getView(0, null, jewelry);
		assertEquals("永恒誓约男士对戒", ((TextView) left.findViewById(R.id.tv_name)).getText().toString());
		DBUtils db = new DBUtils(app);
		assertEquals(1, db.findAll(Jewelry.class).size());
		assertNull(db.findBy("id", "101", Jewelry.class));

		screen.findViewById(R.id.tab_article).performClick();
		assertEquals(2, pager.getCurrentItem());
		AbsListView articles = page(pager, R.id.listView, CollectionArticleAdapter.class);
		articles.performItemClick(articles.getChildAt(0), 0, 0);
		Intent open = started(screen);
		assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("201", ((Article) open.getSerializableExtra("article")).getAid());

		screen.findViewById(R.id.tab_brand).performClick();
		assertEquals(0, pager.getCurrentItem());
		AbsListView brands = (AbsListView) screen.findViewById(R.id.gridView);
		brands.performItemClick(brands.getChildAt(0), 0, 0);
		open = started(screen);
		assertEquals(BrandJewelryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", ((Brand) open.getSerializableExtra("brand")).getBid());
	}

	// The only collected article un-collected on its detail screen leaves the 文章 tab empty.
	@Test
	public void articleUncollectedOnItsScreenLeavesTheTabEmpty() throws Exception {
		Article article = Article.list("[{\"aid\":\"201\",\"title\":\"四步挑选一枚完美钻戒\"}]").get(0);
		new ArticleService(RuntimeEnvironment.getApplication()).collect(article);
		// The collection screen is paused and stopped while the detail screen un-collects the
		// article. Restarting it must refresh the tab to 0 rows.
		ActivityController<CollectionActivity> collection = Robolectric.buildActivity(CollectionActivity.class).setup();
		ViewPager pager = (ViewPager) collection.get().findViewById(R.id.fragment_container);
		AbsListView articles = page(pager, R.id.listView, CollectionArticleAdapter.class);
		assertEquals(1, articles.getChildCount());
		collection.pause().stop();

		ArticleDetailActivity detail = start(ArticleDetailActivity.class, new Intent().putExtra("article", article));
		detail.findViewById(R.id.btn_collect).performClick();
		assertEquals("取消收藏", toast());

		collection.restart().start().resume();
		assertEquals(0, articles.getChildCount());
	}

	// After the system recreates the screen, its tab still shows and edits the collection.
	@Test
	public void recreatedCollectionStillEdits() throws Exception {
		new JewelryService(RuntimeEnvironment.getApplication())
				.collect(Jewelry.list("[{\"pjid\":\"101\",\"name\":\"晨曦之吻铂金钻戒\",\"img\":[]}]").get(0));
		ActivityController<CollectionActivity> collection = Robolectric.buildActivity(CollectionActivity.class).setup();
		// After recreate the views are fetched again from collection.get(), and the jewelry tab
		// must still list the stored item and enter edit mode.
		collection.recreate();
		ViewPager pager = (ViewPager) collection.get().findViewById(R.id.fragment_container);
		assertEquals(1, page(pager, R.id.listView, CollectionJewelryAdapter.class).getChildCount());
		Button edit = (Button) collection.get().findViewById(R.id.editBtn);
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
	}
}
