package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.entity.ArticleDetail;
import cn.com.calrizo.bride.extra.ArticleService;
import cn.com.calrizo.bride.util.FileUtil;

import com.garlara.view.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ArticleJobsTest extends AppTest {

	/**
	 * The list adapter is cast to HeaderViewListAdapter, and counts and row views come from the
	 * wrapped adapter, so they exclude any header or footer views around the rows.
	 */
	private static Adapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// Menu, reload and paging, channel filter, collect from a row, open an article, back hint.
	@Test
	public void articlesMenuPagingFilterCollectOpenAndBack() throws Exception {
		final ArticlesActivity screen = start(ArticlesActivity.class);
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.contentList)).getRefreshableView();
		// The first page holds 10 rows. A pull-up appends 2 more (12), and a pull-down reloads
		// back to the first 10, so these three waits check paging and reset in turn.
		await(() -> list.getAdapter() != null && rows(list).getCount() == 10);
		screen.onPullUpToRefresh(null);
		await(() -> rows(list).getCount() == 12);
		screen.onPullDownToRefresh(null);
		await(() -> rows(list).getCount() == 10);

		// The menu list loads on its own, so its 4 entries are awaited separately after the menu
		// is shown.
		screen.findViewById(R.id.btn_menu).performClick();
		assertTrue(screen.getSlidingMenu().isMenuShowing());
		final ListView menu = (ListView) screen.findViewById(R.id.menu_frame).findViewById(R.id.listView);
		await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 4);
		assertEquals("全部", text(menu.getAdapter().getView(0, null, menu), R.id.tv_name));
		assertEquals("婚礼筹备", text(menu.getAdapter().getView(2, null, menu), R.id.tv_name));
		// Picking the channel at menu index 2, whose name is checked just above, must close the
		// menu and reload the list with only that channel's 4 articles.
		menu.performItemClick(null, 2, 2);
		assertFalse(screen.getSlidingMenu().isMenuShowing());
		await(() -> rows(list).getCount() == 4);
		assertEquals("婚礼倒计时一百天清单", text(rows(list).getView(0, null, list), R.id.tv_title));

		// Row 1 of the filtered list is article 207. Its collect icon carries that Article as its
		// view tag, which is how the test confirms which article was stored.
		View row = rows(list).getView(1, null, list);
		assertEquals("新娘妆容的三个关键", text(row, R.id.tv_title));
		View collect = row.findViewById(R.id.iv_collect);
		collect.performClick();
		assertEquals("收藏成功", toast());
		assertTrue(new ArticleService(screen).isCollected((Article) collect.getTag()));
		assertEquals("207", ((Article) collect.getTag()).getAid());

		// List position 2 opens the article at wrapped row 1, as the aid 207 in the intent shows.
		// List positions run one above the wrapped row index here.
		list.performItemClick(row, 2, 2);
		Intent open = started(screen);
		assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("207", ((Article) open.getSerializableExtra("article")).getAid());

		// The first back press is consumed (true), shows the double-back hint and leaves the
		// screen running.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(screen.getString(R.string.double_back_exit), toast());
		assertFalse(screen.isFinishing());
	}

	// After a failed first load a pull-up still fills the list.
	@Test
	public void articlesPageAfterAFailedLoad() throws Exception {
		failing(true);
		ArticlesActivity screen = start(ArticlesActivity.class);
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.contentList)).getRefreshableView();
		BrandJobsTest.settle();
		failing(false);
		screen.onPullUpToRefresh(null);
		await(() -> list.getAdapter() != null);
		assertEquals(2, rows(list).getCount());
	}

	// An article without images is shared without one.
	@Test
	public void articleWithoutImagesIsShared() throws Exception {
		// The article has only an aid. Its detail is then replaced with one that has a title but
		// no images, so the share path runs with no picture to attach.
		Article article = Article.list("[{\"aid\":\"201\"}]").get(0);
		ArticleDetailActivity screen = start(ArticleDetailActivity.class, new Intent().putExtra("article", article));
		ArticleDetail detail = new ArticleDetail();
		detail.setTitle("无图文章");
		ReflectionHelpers.setField(screen, "detail", detail);
		screen.findViewById(R.id.btn_share).performClick();
		// Sharing starts a chooser, and the actual send intent is carried in its EXTRA_INTENT.
		Intent send = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("无图文章"));
	}

	// Detail texts, images and paragraphs interleaved, collect, share, image viewer and download.
	@Test
	public void articleDetailCollectShareAndImageViewer() throws Exception {
		Article article = Article.list("[{\"aid\":\"201\",\"title\":\"四步挑选一枚完美钻戒\"}]").get(0);
		final ArticleDetailActivity screen = start(ArticleDetailActivity.class,
				new Intent().putExtra("article", article));
		final LinearLayout content = (LinearLayout) screen.findViewById(R.id.contentContainer);
		// Five children are expected, with images and paragraphs interleaved in the order listed
		// below.
		await(() -> content.getChildCount() == 5);
		assertEquals("四步挑选一枚完美钻戒", text(screen.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("2013-06-20 10:00", text(screen.getWindow().getDecorView(), R.id.tv_pubtime));
		assertEquals("婚礼时光编辑部", text(screen.getWindow().getDecorView(), R.id.tv_source));
		Class<?>[] order = { ImageView.class, TextView.class, ImageView.class, TextView.class, TextView.class };
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], content.getChildAt(i).getClass());
		}
		assertTrue(((TextView) content.getChildAt(1)).getText().toString().startsWith("第一步"));

		View collect = screen.findViewById(R.id.btn_collect);
		collect.performClick();
		assertEquals("收藏成功", toast());
		assertTrue(new ArticleService(screen).isCollected(article));
		collect.performClick();
		assertEquals("取消收藏", toast());
		assertFalse(new ArticleService(screen).isCollected(article));

		screen.findViewById(R.id.btn_share).performClick();
		Intent chooser = started(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("四步挑选一枚完美钻戒"));

		// Child 2 is the second ImageView in [image, text, image, text, text]. The viewer
		// therefore gets position 1, which is the index among images, not among all children.
		content.getChildAt(2).performClick();
		Intent scan = started(screen);
		assertEquals(ArticleImageScanActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(1, scan.getIntExtra("position", -1));
		ArticleDetail detail = (ArticleDetail) scan.getSerializableExtra("detail");
		final ArticleImageScanActivity viewer = start(ArticleImageScanActivity.class, scan);
		// The cursor is shown 1-based: position 1 shows "2" of "/2", and selecting index 0 shows
		// "1".
		assertEquals("2", text(viewer.getWindow().getDecorView(), R.id.tv_cursor));
		assertEquals("/2", text(viewer.getWindow().getDecorView(), R.id.tv_total));
		((ViewFlow) viewer.findViewById(R.id.viewFlow)).setSelection(0);
		assertEquals("1", text(viewer.getWindow().getDecorView(), R.id.tv_cursor));

		// The target path comes from the first image URL. Deleting it first means a non-empty file
		// afterwards proves a fresh download. The save runs asynchronously, so the success toast
		// is awaited.
		File saved = new File(FileUtil.getPicPath(detail.getImgurls().get(0)));
		saved.delete();
		viewer.findViewById(R.id.btn_download).performClick();
		final String done = viewer.getString(R.string.prompt_image_save_sucess);
		await(() -> done.equals(toast()));
		assertTrue(saved.length() > 0);
	}
}
