package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.UAdapter;
import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.BrandItem;
import cn.com.calrizo.bride.entity.Jewelry;

import com.garlara.view.banner.HeaderBanner;
import com.garlara.view.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BrandJobsTest extends AppTest {

	/**
	 * Casts the adapter to UAdapter and prints its ids. A Brand contributes getBid, and any other
	 * item is cast to Jewelry and contributes getId, so other item types throw ClassCastException.
	 * For example, brands 1 to 4 give "[1, 2, 3, 4]".
	 */
	static String ids(Adapter adapter) {
		List<String> ids = new ArrayList<String>();
		for (Object o : ((UAdapter<?>) adapter).datas) {
			ids.add(o instanceof Brand ? ((Brand) o).getBid() : ((Jewelry) o).getId());
		}
		return ids.toString();
	}

	/**
	 * Asserts the intent targets BrandJewelryActivity and returns its "brand" extra, so every tap
	 * that opens a brand is checked for the right screen as well.
	 */
	static Brand opened(Intent intent) {
		assertEquals(BrandJewelryActivity.class.getName(), intent.getComponent().getClassName());
		return (Brand) intent.getSerializableExtra("brand");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Sleeps 500 ms so background requests can finish, then calls await with a condition that
	 * holds at once, which idles the main looper exactly once to deliver their answers. Used where
	 * the expected outcome is a failure or no change, so there is nothing to wait for.
	 */
	static void settle() throws Exception {
		Thread.sleep(500);
		await(() -> true);
	}

	/**
	 * Builds a Brand with only bid and name set, which is enough for the intent extras these
	 * screens take.
	 */
	static Brand brand(String bid, String name) {
		Brand brand = new Brand();
		brand.setBid(bid);
		brand.setName(name);
		return brand;
	}

	// Index sections, banner taps, gallery tap, both swaps, links, first back press
	@Test
	public void jewelryHome() throws Exception {
		final JewelryHomeActivity home = start(JewelryHomeActivity.class);
		final GridView newArrival = (GridView) home.findViewById(R.id.gv_newArrival);
		final GridView jewelrys = (GridView) home.findViewById(R.id.gv_jewelrys);
		final AdapterView<?> brands = (AdapterView<?>) home.findViewById(R.id.g_allBrands);
		// Only the jewelry grid is awaited. The asserts after it expect the new-arrival and brand
		// sections to be filled by the same load.
		await(() -> jewelrys.getAdapter() != null);
		assertEquals("[101, 103, 105, 107]", ids(newArrival.getAdapter()));
		assertEquals("晨曦之吻铂金钻戒", text(newArrival.getAdapter().getView(0, null, newArrival), R.id.tv_name));
		assertEquals("[1, 2, 3, 4]", ids(brands.getAdapter()));
		assertEquals("[101, 102, 103, 104]", ids(jewelrys.getAdapter()));

		HeaderBanner banner = (HeaderBanner) ((ViewGroup) home.findViewById(R.id.banner_container)).getChildAt(0);
		ViewFlow flow = (ViewFlow) banner.findViewById(R.id.view_flow);
		// The banner has 4 pages. Pages 0, 1 and 2 open article 201, jewelry 101 and brand 1, so
		// each kind of cover is tapped once.
		assertEquals(4, flow.getChildCount());
		assertEquals("四步挑选一枚完美钻戒", text(banner, R.id.title));
		flow.getChildAt(0).performClick();
		Intent article = started(home);
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("201", ((Article) article.getSerializableExtra("article")).getAid());
		flow.getChildAt(1).performClick();
		assertEquals("101", ((Jewelry) started(home).getSerializableExtra("jewelry")).getId());
		flow.getChildAt(2).performClick();
		assertEquals("1", opened(started(home)).getBid());

		// Position 1 opens brand "2", the second of [1, 2, 3, 4].
		brands.performItemClick(null, 1, 1);
		assertEquals("2", opened(started(home)).getBid());
		home.findViewById(R.id.tv_allbrands_change).performClick();
		// The swap answers asynchronously, so the wait lasts until the first brand is no longer
		// "1".
		await(() -> !"1".equals(((Brand) ((UAdapter<?>) brands.getAdapter()).datas.get(0)).getBid()));
		String swapped = ids(brands.getAdapter());
		assertNotEquals("[1, 2, 3, 4]", swapped);
		assertEquals(4, brands.getAdapter().getCount());
		brands.performItemClick(null, 0, 0);
		// Cuts the first id out of the printed list, for example "[5, 6, 7, 8]" gives "5", which
		// the tap at position 0 must open.
		assertEquals(swapped.substring(1, swapped.indexOf(',')), opened(started(home)).getBid());
		home.findViewById(R.id.tv_jewelrys_change).performClick();
		// Swapping jewelry changes only that grid, and new arrivals keep their ids.
		await(() -> !ids(jewelrys.getAdapter()).startsWith("[101"));
		assertEquals(4, jewelrys.getAdapter().getCount());
		assertEquals("[101, 103, 105, 107]", ids(newArrival.getAdapter()));

		home.findViewById(R.id.tv_allbrands).performClick();
		assertEquals(AllBrandsActivity.class.getName(), started(home).getComponent().getClassName());
		home.findViewById(R.id.btn_search).performClick();
		assertEquals(JewelrySearchActivity.class.getName(), started(home).getComponent().getClassName());
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(home.getString(R.string.double_back_exit), toast());
	}

	// A swap before the index has loaded still fills both grids
	@Test
	public void jewelryHomeSwapsWithoutTheIndex() throws Exception {
		// With the index load failed, each swap button must load its own grid, 4 items each.
		failing(true);
		JewelryHomeActivity home = start(JewelryHomeActivity.class);
		settle();
		failing(false);
		final GridView jewelrys = (GridView) home.findViewById(R.id.gv_jewelrys);
		final AdapterView<?> brands = (AdapterView<?>) home.findViewById(R.id.g_allBrands);
		home.findViewById(R.id.tv_allbrands_change).performClick();
		home.findViewById(R.id.tv_jewelrys_change).performClick();
		await(() -> brands.getAdapter() != null && jewelrys.getAdapter() != null);
		assertEquals(4, brands.getAdapter().getCount());
		assertEquals(4, jewelrys.getAdapter().getCount());
	}

	// After a failed first load a pull-up fills the grid; a letter with no brands empties it
	@Test
	public void allBrandsAfterAFailedLoadAndForAnEmptyLetter() throws Exception {
		failing(true);
		final AllBrandsActivity all = start(AllBrandsActivity.class);
		final GridView grid = ((PullToRefreshGridView) all.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		settle();
		failing(false);
		all.onPullUpToRefresh(null);
		await(() -> grid.getAdapter() != null);
		assertEquals("[11, 12, 13, 14]", ids(grid.getAdapter()));
		((GridView) all.findViewById(R.id.gv_wordchars)).performItemClick(null, 25, 25);
		await(() -> grid.getAdapter() == null);
	}

	// Grid, paging, reload, hot brands, letter filter, brand tap
	@Test
	public void allBrands() throws Exception {
		final AllBrandsActivity all = start(AllBrandsActivity.class);
		final GridView grid = ((PullToRefreshGridView) all.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		final GridView hot = (GridView) all.findViewById(R.id.gv_hotbrands);
		await(() -> grid.getAdapter() != null && hot.getAdapter() != null);
		// Hot brands come from their own list, not from the first page. A pull-up then adds 4 more
		// (14), and a pull-down reloads the first 10.
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", ids(grid.getAdapter()));
		assertEquals("[1, 4, 6, 10, 12]", ids(hot.getAdapter()));
		all.onPullUpToRefresh(null);
		await(() -> grid.getAdapter().getCount() == 14);
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14]", ids(grid.getAdapter()));
		all.onPullDownToRefresh(null);
		await(() -> grid.getAdapter().getCount() == 10);

		GridView letters = (GridView) all.findViewById(R.id.gv_wordchars);
		assertEquals(26, letters.getAdapter().getCount());
		// Letter position 2 shows the prompt with "C" and filters the grid to brands 6, 7 and 8. A
		// pull-up on that filtered list must add nothing, which is checked after settle.
		letters.performItemClick(null, 2, 2);
		assertEquals(View.VISIBLE, all.findViewById(R.id.ll_prompt).getVisibility());
		assertEquals("C", text(all.getWindow().getDecorView(), R.id.tvIndex));
		await(() -> grid.getAdapter().getCount() == 3);
		assertEquals("[6, 7, 8]", ids(grid.getAdapter()));
		all.onPullUpToRefresh(null);
		settle();
		assertEquals("[6, 7, 8]", ids(grid.getAdapter()));

		// The image in wrapped row 1 opens brand 7, the middle of the filtered three.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.slide_iv).performClick();
		assertEquals("7", opened(started(all)).getBid());
	}

	// Header, pairs with paging, collect toggle, share, story, shops
	@Test
	public void brandJewelry() throws Exception {
		Intent intent = new Intent().putExtra("brand", brand("1", "Aurelle"));
		final BrandJewelryActivity screen = start(BrandJewelryActivity.class, intent);
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		final View root = screen.getWindow().getDecorView();
		// Both the list and the header text are awaited, because they are filled by separate
		// answers.
		await(() -> list.getAdapter() != null && text(root, R.id.tv_cnname).length() > 0);
		assertEquals("奥瑞尔", text(root, R.id.tv_cnname));
		assertEquals("Aurelle", text(root, R.id.tv_enname));
		assertEquals("法国", text(root, R.id.tv_source));
		assertEquals("1902年", text(root, R.id.tv_builddate));
		assertEquals("奥瑞尔所有珠宝", text(root, R.id.tv_alljewelries));
		assertEquals("奥瑞尔", text(root, R.id.headerTitle));
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Jewelry is shown in left/right pairs, 2 rows here. A pull-up after that adds no row.
		assertEquals(2, rows.getCount());
		View row = rows.getView(1, null, list);
		assertEquals("珍珠月光项链", text(row, R.id.left_name));
		assertEquals("星河蓝宝石耳坠", text(row, R.id.right_name));
		screen.onPullUpToRefresh(null);
		settle();
		assertEquals(2, rows.getCount());

		View collect = screen.findViewById(R.id.btn_collect);
		// The collect button's background resource follows the stored state. A second screen
		// started with the same intent already shows collected, so the state outlives the screen,
		// and a second click reverts both the toast and the icon.
		assertEquals(R.drawable.btn_collection_no, shadowOf(collect.getBackground()).getCreatedFromResId());
		collect.performClick();
		assertEquals("收藏成功", toast());
		assertEquals(R.drawable.btn_collection, shadowOf(collect.getBackground()).getCreatedFromResId());
		BrandJewelryActivity again = start(BrandJewelryActivity.class, intent);
		assertEquals(R.drawable.btn_collection,
				shadowOf(again.findViewById(R.id.btn_collect).getBackground()).getCreatedFromResId());
		collect.performClick();
		assertEquals("取消收藏", toast());
		assertEquals(R.drawable.btn_collection_no, shadowOf(collect.getBackground()).getCreatedFromResId());

		screen.findViewById(R.id.btn_share).performClick();
		Intent chooser = started(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text names the brand quoted with its English name from the intent.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("品牌“Aurelle”"));
		root.findViewById(R.id.iv_brandstory).performClick();
		Intent story = started(screen);
		assertEquals(BrandHistoryActivity.class.getName(), story.getComponent().getClassName());
		assertTrue(story.getStringExtra("history").startsWith("奥瑞尔诞生于巴黎"));
		root.findViewById(R.id.btn_shopaddress).performClick();
		Intent shops = started(screen);
		assertEquals(ShopsActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals("1", ((Brand) shops.getSerializableExtra("brand")).getBid());
	}

	// After a failed first load a pull-up still shows the list
	@Test
	public void brandJewelryPagesAfterAFailedLoad() throws Exception {
		// With the first load failed, the pull-up alone must produce the list adapter.
		failing(true);
		BrandJewelryActivity screen = start(BrandJewelryActivity.class, new Intent().putExtra("brand", brand("1", "Aurelle")));
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		settle();
		failing(false);
		screen.onPullUpToRefresh(null);
		await(() -> list.getAdapter() != null);
	}

	// Brands tab in rows of three, a brand opens its jewelry
	@Test
	public void brandsTab() throws Exception {
		// Rows of three: 4 rows where the last holds only brand 10, so its second slot is null.
		final InvitationCardsActivity tab = start(InvitationCardsActivity.class);
		final ListView list = (ListView) tab.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		List<?> rows = ((UAdapter<?>) list.getAdapter()).datas;
		assertEquals(4, rows.size());
		assertEquals("10", ((BrandItem) rows.get(3)).getItem1().getBid());
		assertNull(((BrandItem) rows.get(3)).getItem2());
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item2).performClick();
		assertEquals("Amoria", opened(started(tab)).getName());
		// Row 0's view is reused for the short row 3, which must hide both empty slots
		// (INVISIBLE). Reusing it again for row 0 must show the third slot again, so visibility is
		// set on every bind.
		View recycled = list.getAdapter().getView(3, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.iv_item2).getVisibility());
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.iv_item3).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, recycled, list).findViewById(R.id.iv_item3).getVisibility());
	}
}
