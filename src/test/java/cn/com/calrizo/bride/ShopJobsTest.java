/*
 * Follows a brand's shop pages: the shop list for the saved city, then the city chooser with its
 * letter bar, then the list for the new city, then the shop detail with its call and map actions.
 * rows flattens a list into one string of row texts, each prefixed with its letter header where
 * one shows, so one assertEquals checks both order and grouping. touch taps the letter bar in the
 * middle of a letter's band. The chosen city shows on the shop list only after that screen is
 * paused and resumed, done here through its ActivityController.
 */
package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.Shop;

import com.garlara.view.NavigatorListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShopJobsTest extends AppTest {

	/**
	 * Each row is built fresh through getView with no convert view. A header counts only when
	 * visible, which marks the first city under a letter.
	 */
	static String rows(ListView list, int text) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView header = (TextView) row.findViewById(R.id.tv_word_header);
			if (header != null && header.getVisibility() == View.VISIBLE) {
				s.append(header.getText()).append(':');
			}
			s.append(((TextView) row.findViewById(text)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	static void touch(NavigatorListView bar, int letter) {
		// The bar is split into equal bands, one per entry of LETTERS, and y is the middle of a
		// band. For example, with 26 letters and a height of 260, index 18 gives 260 × 18.5 / 26 =
		// 185.
		float y = bar.getHeight() * (letter + 0.5f) / NavigatorListView.LETTERS.length;
		// A down and then an up at the same point act as one tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
	}

	// Shops in the saved city, choose a city by letter, shops of the new city, a shop opens its detail
	@Test
	public void shopsByCity() throws Exception {
		Brand brand = BrandJobsTest.brand("1", "Aurelle");
		// The controller is kept so this same shop screen can be paused and resumed after the city
		// is chosen.
		ActivityController<ShopsActivity> controller = Robolectric.buildActivity(ShopsActivity.class,
				new Intent().putExtra("brand", brand)).setup();
		final ShopsActivity shops = controller.get();
		final ListView list = (ListView) shops.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		assertEquals("北京市", ((TextView) shops.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("奥瑞尔 北京国贸旗舰店 奥瑞尔 北京王府井店 奥瑞尔 北京三里屯店", rows(list, R.id.tv_name));
		shops.findViewById(R.id.v_choose_city).performClick();
		assertEquals(ShopChooseCityActivity.class.getName(), started(shops).getComponent().getClassName());

		final ShopChooseCityActivity choose = start(ShopChooseCityActivity.class);
		final ListView cities = (ListView) choose.findViewById(R.id.city_list);
		await(() -> cities.getAdapter() != null);
		assertEquals("B:北京市 C:成都市 重庆市 G:广州市 H:杭州市 S:上海市 深圳市 苏州市", rows(cities, R.id.tv_city));
		NavigatorListView bar = (NavigatorListView) choose.findViewById(R.id.navigator_list);
		// S selects position 5, the first S city after the B, C, G and H entries at 0 to 4.
		touch(bar, 'S' - 'A');
		assertEquals(5, cities.getSelectedItemPosition());
		// No city starts with A, so a toast shows and the selection stays at 5.
		touch(bar, 'A' - 'A');
		assertEquals("没有此字母开头的城市", toast());
		assertEquals(5, cities.getSelectedItemPosition());
		// Choosing position 5 finishes the chooser; the shop screen shows the choice on its next
		// resume.
		cities.performItemClick(null, 5, 5);
		assertTrue(choose.isFinishing());

		controller.pause().resume();
		assertEquals("上海市", ((TextView) shops.findViewById(R.id.tv_city)).getText().toString());
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("奥瑞尔 上海南京西路店 奥瑞尔 上海淮海中路店", rows(list, R.id.tv_name));
		// Position 1 is the second shop, whose id is 5; the detail intent carries it along with
		// the brand.
		list.performItemClick(null, 1, 1);
		Intent detail = started(shops);
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", ((Brand) detail.getSerializableExtra("brand")).getBid());
		assertEquals("5", ((Shop) detail.getSerializableExtra("shop")).getId());
	}

	// Shop detail, phone call and map
	@Test
	public void shopDetail() throws Exception {
		// Only the id and name are given; the rest of the detail is loaded, and a phone text
		// appearing marks that load as done.
		Shop shop = Shop.list("[{\"id\":\"2\",\"shopname\":\"奥瑞尔 北京王府井店\"}]").get(0);
		final ShopDetailActivity screen = start(ShopDetailActivity.class, new Intent()
				.putExtra("brand", BrandJobsTest.brand("1", "Aurelle")).putExtra("shop", shop));
		final View root = screen.getWindow().getDecorView();
		await(() -> BrandJobsTest.text(root, R.id.tv_tel).length() > 0);
		assertEquals("奥瑞尔 北京王府井店", BrandJobsTest.text(root, R.id.tv_name));
		assertEquals("Aurelle", BrandJobsTest.text(root, R.id.tv_brand));
		assertEquals("10:00-21:30", BrandJobsTest.text(root, R.id.tv_opentime));
		assertEquals("北京市东城区王府井大街购物中心二层", BrandJobsTest.text(root, R.id.tv_address));
		assertEquals("地铁1号线王府井站C口", BrandJobsTest.text(root, R.id.tv_bus));
		assertEquals(View.VISIBLE, root.findViewById(R.id.l_detail).getVisibility());
		root.findViewById(R.id.v_tel).performClick();
		Intent call = started(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call uses the loaded phone number as a tel: URI.
		assertEquals("tel:010-65000002", call.getDataString());
		root.findViewById(R.id.v_address).performClick();
		Intent map = started(screen);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map intent's data contains the shop's latitude and longitude pair.
		assertTrue(map.getDataString(), map.getDataString().contains("39.9140,116.4110"));
	}
}
