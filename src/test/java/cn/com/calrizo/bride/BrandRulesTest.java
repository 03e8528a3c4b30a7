package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.BrandItem;
import cn.com.calrizo.bride.entity.City;
import cn.com.calrizo.bride.entity.CoverBanner;
import cn.com.calrizo.bride.entity.GroupCity;

import com.garlara.view.NavigatorListView;
import com.garlara.view.banner.FlingGalleryAdapter;
import com.garlara.view.banner.HeaderBanner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BrandRulesTest extends AppTest {

	/**
	 * Ids run "1" to "n" with names "b1" to "bn". n = 0 gives an empty list.
	 */
	static List<Brand> brands(int n) {
		List<Brand> brands = new ArrayList<Brand>();
		for (int i = 1; i <= n; i++) {
			brands.add(BrandJobsTest.brand("" + i, "b" + i));
		}
		return brands;
	}

	static List<City> cities(String... names) {
		List<City> cities = new ArrayList<City>();
		for (String name : names) {
			City city = new City();
			city.setName(name);
			cities.add(city);
		}
		return cities;
	}

	// rule: BrandItem.toItemList puts brands in rows of three
	@Test
	public void brandsInThrees() {
		// 7 brands give rows [1,2,3], [4,5,6] and [7,null,null]. 6 give exactly 2 rows, 5 put
		// brand 5 in the second slot of row 2, and 0 or null give an empty list.
		List<BrandItem> rows = BrandItem.toItemList(brands(7));
		assertEquals(3, rows.size());
		assertEquals("3", rows.get(0).getItem3().getBid());
		assertEquals("4", rows.get(1).getItem1().getBid());
		assertEquals("6", rows.get(1).getItem3().getBid());
		assertEquals("7", rows.get(2).getItem1().getBid());
		assertNull(rows.get(2).getItem2());
		assertNull(rows.get(2).getItem3());
		assertEquals(2, BrandItem.toItemList(brands(6)).size());
		assertEquals("5", BrandItem.toItemList(brands(5)).get(1).getItem2().getBid());
		assertTrue(BrandItem.toItemList(brands(0)).isEmpty());
		assertTrue(BrandItem.toItemList(null).isEmpty());
	}

	// rule: ShopChooseCityActivity.getCityList flattens A-Z and keeps where each present letter starts
	@Test
	@SuppressWarnings("unchecked")
	public void cityListByLetter() throws Exception {
		// The activity is built without setup, so no lifecycle runs and only getCityList is
		// exercised. The private letters map is read by reflection.
		ShopChooseCityActivity screen = Robolectric.buildActivity(ShopChooseCityActivity.class).get();
		Field letters = ShopChooseCityActivity.class.getDeclaredField("letters");
		letters.setAccessible(true);
		GroupCity group = new GroupCity();
		group.setA(cities("安庆市", "鞍山市"));
		group.setC(cities());
		group.setS(cities("上海市"));
		group.setZ(cities("郑州市"));
		// A has 2, C none, S 1 and Z 1, so the flat list holds 4 and Shanghai is at index 2. C
		// maps to 2 like S, because an empty letter records where the next city starts. The
		// TreeMap sorts the keys so the printed string is stable.
		List<City> list = screen.getCityList(group);
		assertEquals(4, list.size());
		assertEquals("上海市", list.get(2).getName());
		assertEquals("{A=0, C=2, S=2, Z=3}", new TreeMap<String, Integer>(
				(Map<String, Integer>) letters.get(screen)).toString());
		// A null group yields an empty list and also clears the letters map.
		assertTrue(screen.getCityList(null).isEmpty());
		assertEquals(Collections.emptyMap(), letters.get(screen));
	}

	// rule: NavigatorListView reports the letter under the finger, a slide only on a new letter
	@Test
	public void letterUnderFinger() {
		NavigatorListView bar = new NavigatorListView(RuntimeEnvironment.getApplication());
		// The bar is given a fixed 20 by 260 size so touch heights map to letters.
		bar.layout(0, 0, 20, 260);
		final List<String> seen = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(s -> seen.add(s));
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN };
		// Reports: down at 5 gives A; the move to 9 stays on A and is skipped; 185 gives S; -20
		// clamps to A; 1000 clamps to Z; the repeat at 1000 and the up report nothing; a fresh
		// down at 255 reports Z again. That gives five entries in all.
		float[] ys = { 5, 9, 185, -20, 1000, 1000, 255 };
		for (int i = 0; i < ys.length; i++) {
			assertTrue(bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0)));
		}
		assertEquals("[A, S, A, Z, Z]", seen.toString());
	}

	// rule: a banner page reused for another position opens that position's cover; a refill from the
	// banner's own list keeps it
	@Test
	public void bannerPagesFollowTheirPosition() {
		// Covers: article 201 at position 0, brand 1 at position 1.
		Activity screen = Robolectric.setupActivity(Activity.class);
		List<CoverBanner> covers = CoverBanner.list("[{\"rec_for\":\"article\",\"rec_id\":\"201\"},"
				+ "{\"rec_for\":\"brand\",\"rec_id\":\"1\"}]");
		FlingGalleryAdapter adapter = new FlingGalleryAdapter(screen, covers);
		View page = adapter.getView(0, null, null);
		// The page made for position 0 is reused for position 1, and its click must open the brand
		// screen, so the click target follows the page's current position.
		adapter.getView(1, page, null).performClick();
		assertEquals(BrandJewelryActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Refilling a HeaderBanner from the very list it was built with must leave that list with
		// both covers.
		new HeaderBanner(screen, covers).notifyDataSetChanged(covers);
		assertEquals(2, covers.size());
	}
}
