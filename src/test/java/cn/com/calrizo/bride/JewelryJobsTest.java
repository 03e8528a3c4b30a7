/*
 * Exercises the jewelry screens through their views. It covers the detail screen with its image
 * flow, intro popup and collect, share and try-on buttons, then the tag search grid, then the
 * paged list with pull-up paging, pull-down reload and retry after failure. Small static helpers
 * build the launch intent, read a TextView, unwrap the list's header adapter and read the resource
 * behind a view's background. The list shows pieces two to a row, as built by Jewelry.toItemList,
 * whose pairing rule is checked on its own at the end.
 */
package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.JewelryDetail;
import cn.com.calrizo.bride.entity.JewelryItem;
import cn.com.calrizo.bride.extra.JewelryService;

import com.garlara.view.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class JewelryJobsTest extends AppTest {

	/**
	 * Only the id is set on the Jewelry extra; the detail screen loads the title and the rest by
	 * that id.
	 */
	static Intent piece(String pjid) {
		Jewelry j = new Jewelry();
		j.setId(pjid);
		return new Intent().putExtra("jewelry", j);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The pull-to-refresh ListView wraps the app's adapter in a HeaderViewListAdapter; the inner
	 * one is returned so counts leave out header and footer views.
	 */
	static Adapter shown(ListView rows) {
		return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Gives the resource id the background drawable was created from, so selection state can be
	 * compared with R.drawable values.
	 */
	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	// Images with thumbnails, intro popup, collect toggle, share, try-on.
	@Test
	public void detailShowsImagesIntroCollectShareAndTryIn() throws Exception {
		final JewelryScanActivity scan = start(JewelryScanActivity.class, piece("107"));
		final View slide4 = scan.findViewById(R.id.slide4);
		// The fourth thumbnail turning visible is taken as the sign that images are loaded; the
		// flow then holds four of them.
		await(() -> slide4.getVisibility() == View.VISIBLE);
		ViewFlow flow = (ViewFlow) scan.findViewById(R.id.viewFlow);
		assertEquals(4, flow.getAdapter().getCount());
		assertEquals("初雪公主方钻戒", ((TextView) scan.findViewById(R.id.tv_title)).getText().toString());
		View slide3 = scan.findViewById(R.id.slide3);
		// Clicking the third thumbnail selects flow position 2 and gives it the on background,
		// while the others, such as the first, show off.
		slide3.performClick();
		assertEquals(2, flow.getSelectedItemPosition());
		assertEquals(R.drawable.jewelry_item_on, bg(slide3));
		assertEquals(R.drawable.jewelry_item_off, bg(scan.findViewById(R.id.slide1)));

		scan.findViewById(R.id.btn_intro).performClick();
		// The intro opens as a PopupWindow, taken as the latest one shown in the application.
		PopupWindow intro = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(intro.isShowing());
		View card = intro.getContentView();
		assertEquals("初雪公主方钻戒", text(card, R.id.tv_name));
		assertEquals("女", text(card, R.id.tv_sex));
		assertEquals("戒指", text(card, R.id.tv_cotegory));
		assertEquals("铂金", text(card, R.id.tv_matetial));

		// A separate JewelryService on the same context reads the same collection store, so the
		// toggle can be checked from outside the screen.
		JewelryService service = new JewelryService(scan);
		View collect = scan.findViewById(R.id.btn_collect);
		collect.performClick();
		assertEquals("收藏成功", toast());
		assertTrue(service.isCollected("107"));
		// Once collected, the button's background is btn_collection; the second click removes the
		// piece again.
		assertEquals(R.drawable.btn_collection, bg(collect));
		collect.performClick();
		assertEquals("取消收藏", toast());
		assertFalse(service.isCollected("107"));

		scan.findViewById(R.id.btn_share).performClick();
		// Share starts a chooser; the wrapped send intent's text includes the piece name.
		Intent chooser = started(scan);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("初雪公主方钻戒"));

		scan.findViewById(R.id.btn_tryin).performClick();
		Intent tryIn = started(scan);
		assertEquals(TryInPreActivity.class.getName(), tryIn.getComponent().getClassName());
		// Try-on passes the loaded JewelryDetail, whose pjid matches the requested 107.
		assertEquals("107", ((JewelryDetail) tryIn.getSerializableExtra("detail")).getPjid());
	}

	// A piece without a try-on image refuses try-on with a toast.
	@Test
	public void detailRefusesTryInWithoutTryImage() throws Exception {
		final JewelryScanActivity scan = start(JewelryScanActivity.class, piece("102"));
		final TextView title = (TextView) scan.findViewById(R.id.tv_title);
		// Piece 102 has no try-on image; its loaded title is awaited before the button is checked.
		await(() -> "永恒誓约男士对戒".equals(title.getText().toString()));
		View tryin = scan.findViewById(R.id.btn_tryin);
		// The button is hidden, yet a click on it still gives the toast and starts nothing.
		assertEquals(View.GONE, tryin.getVisibility());
		tryin.performClick();
		assertEquals("本单品暂时没有提供试戴服务", toast());
		assertNull(started(scan));
	}

	// A loaded piece without images is shared without one.
	@Test
	public void detailSharesAPieceWithoutImages() throws Exception {
		JewelryScanActivity scan = start(JewelryScanActivity.class, piece("102"));
		JewelryDetail detail = new JewelryDetail();
		detail.setName("无图对戒");
		// A named detail with no images replaces the loaded one, so sharing must work with an
		// empty image list.
		ReflectionHelpers.setField(scan, "detail", detail);
		scan.findViewById(R.id.btn_share).performClick();
		Intent send = started(scan).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("无图对戒"));
	}

	// Search by tag gives a grid, or the no-result message; empty text sends nothing.
	@Test
	public void searchShowsGridOrNoResultAndSendsNothingWhenEmpty() throws Exception {
		JewelrySearchActivity search = start(JewelrySearchActivity.class);
		final GridView grid = (GridView) search.findViewById(R.id.gv_jewelrys);
		final View none = search.findViewById(R.id.tv_resultmsg);
		EditText field = (EditText) search.findViewById(R.id.et_search);
		View button = search.findViewById(R.id.btn_search);
		// An empty field gives no dialog and leaves the no-result message hidden.
		button.performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, none.getVisibility());

		field.setText("钻戒");
		button.performClick();
		// The grid's adapter is set once results arrive; four pieces match this tag.
		await(() -> grid.getAdapter() != null);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(4, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("晨曦之吻铂金钻戒", text(row, R.id.tv_name));

		field.setText("手表");
		button.performClick();
		// A tag with no match shows the message and hides the grid that the previous search made
		// visible.
		await(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, grid.getVisibility());
	}

	// getJList in pairs, pull up asks page 2 (empty), pull down reloads, search popup.
	@Test
	public void listPairsPagesReloadsAndShowsSearchPopup() throws Exception {
		final JewelrysActivity list = start(JewelrysActivity.class);
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		await(() -> rows.getAdapter() != null);
		final Adapter first = shown(rows);
		// Seven rows of two pieces; row 0 shows the first piece on the left and the second on the
		// right.
		assertEquals(7, first.getCount());
		View row = first.getView(0, null, rows);
		assertEquals("晨曦之吻铂金钻戒", text(row, R.id.left_name));
		assertEquals("永恒誓约男士对戒", text(row, R.id.right_name));

		// A one-element array lets the anonymous observer set a flag that the lambda given to
		// await can read, since both capture only effectively final variables.
		final boolean[] changed = { false };
		first.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		// Page 2 is empty, yet the adapter is notified, the index moves to 2 and the row count
		// stays 7.
		list.onPullUpToRefresh(null);
		await(() -> changed[0]);
		assertEquals(2, list.pageIndex);
		assertEquals(7, first.getCount());

		// Pull-down resets pageIndex to 1 at once, and the reload installs a new adapter instead
		// of refilling the old one.
		list.onPullDownToRefresh(null);
		assertEquals(1, list.pageIndex);
		await(() -> shown(rows) != first);
		assertEquals(7, shown(rows).getCount());

		list.findViewById(R.id.btn_search_window).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup's content is a group whose first child is the search EditText.
		assertTrue(((ViewGroup) popup.getContentView()).getChildAt(0) instanceof EditText);
	}

	// After a failed first load, a failed pull-up asks its page again and a good one fills the list.
	@Test
	public void listRetriesAFailedPageAfterAFailedLoad() throws Exception {
		failing(true);
		final JewelrysActivity list = start(JewelrysActivity.class);
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		list.onPullUpToRefresh(null);
		BrandJobsTest.settle();
		// The failed pull-up does not advance pageIndex, so the same page is asked for again.
		assertEquals(1, list.pageIndex);
		failing(false);
		// With requests succeeding, the next pull-up fills the list and moves the index to 2.
		list.onPullUpToRefresh(null);
		await(() -> rows.getAdapter() != null);
		assertEquals(2, list.pageIndex);
	}

	// Rule: toItemList pairs two a row, the last right null for an odd count; empty/null give none.
	@Test
	public void toItemListPairsTwoARow() {
		// Ids 0 to 4 give the rows (0,1), (2,3) and (4, none): three rows, with the odd last piece
		// alone on the left.
		List<Jewelry> five = new ArrayList<Jewelry>();
		for (int i = 0; i < 5; i++) {
			Jewelry j = new Jewelry();
			j.setId("" + i);
			five.add(j);
		}
		List<JewelryItem> items = Jewelry.toItemList(five);
		assertEquals(3, items.size());
		assertEquals("2", items.get(1).getLeftItem().getId());
		assertEquals("3", items.get(1).getRightItem().getId());
		assertEquals("4", items.get(2).getLeftItem().getId());
		assertNull(items.get(2).getRightItem());
		assertTrue(Jewelry.toItemList(new ArrayList<Jewelry>()).isEmpty());
		assertTrue(Jewelry.toItemList(null).isEmpty());
	}
}
