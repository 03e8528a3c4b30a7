/*
 * Checks how the data layer parses and stores entities, one rule per test. Article JSON is parsed
 * and then drawn by the article screen as a column that alternates images and text. A jewelry
 * detail with an empty material list still yields its images. HttpData splits a server reply into
 * flag, message and a keyed payload. ApiContans builds request URLs from the bride.api system
 * property. DBUtils sends entities through the database and back.
 */
package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.calrizo.bride.entity.ArticleDetail;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.JewelryDetail;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.DBUtils;
import cn.com.calrizo.bride.util.HttpData;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataRulesTest extends AppTest {

	// Rule: ArticleDetail drops the first text, bulidData interleaves images and texts by index.
	@Test
	public void articleDetailInterleavesImagesAndTexts() throws Exception {
		ArticleDetail detail = new ArticleDetail();
		// imgurl and text are JSON arrays written as strings inside the object, hence the escaped
		// quotes. text has three entries; the first is dropped, leaving t0 and t1.
		detail.parseJson("{\"aid\":7,\"title\":\"T\",\"pubtime\":\"P\",\"source\":\"S\",\"intro\":\"I\","
				+ "\"channel\":\"C\",\"logo\":\"L\",\"isvideo\":0,\"under\":1,\"top\":0,"
				+ "\"imgurl\":\"[{\\\"url\\\":\\\"u0\\\"},{\\\"url\\\":\\\"u1\\\"},{\\\"url\\\":\\\"u2\\\"}]\","
				+ "\"text\":\"[\\\"intro\\\",\\\"t0\\\",\\\"t1\\\"]\"}");
		assertEquals(3, detail.getImgurls().size());
		assertEquals("[t0, t1]", detail.getTexts().toString());
		// Three images and two texts give a content size of 3, the image count, not the five views
		// built below.
		assertEquals(3, detail.calculateContentSize());

		ArticleDetailActivity screen = start(ArticleDetailActivity.class);
		// The parsed detail goes into the screen's private detail field by reflection, so
		// bulidData draws this input.
		Field field = ArticleDetailActivity.class.getDeclaredField("detail");
		field.setAccessible(true);
		field.set(screen, detail);
		screen.bulidData();
		// Two calls still give five children, so each call rebuilds the container instead of
		// appending to it.
		screen.bulidData();
		LinearLayout content = (LinearLayout) screen.findViewById(R.id.contentContainer);
		// Three images with the two texts between them: image k sits at position 2k.
		assertEquals(5, content.getChildCount());
		String[] order = { "img0", "t0", "img1", "t1", "img2" };
		for (int i = 0; i < order.length; i++) {
			if (order[i].startsWith("img")) {
				assertTrue(content.getChildAt(i) instanceof ImageView);
				// Each ImageView is tagged with its image index: positions 0, 2 and 4 give i / 2 =
				// 0, 1 and 2.
				assertEquals(i / 2, content.getChildAt(i).getTag());
			} else {
				assertEquals(order[i], ((TextView) content.getChildAt(i)).getText().toString());
			}
		}
		assertEquals("T", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
	}

	// Rule: JewelryDetail keeps the first material; an empty material list still lets the images be read.
	@Test
	public void jewelryDetailReadsImagesWithAnEmptyMaterialList() {
		JewelryDetail detail = new JewelryDetail();
		// material is a string holding an empty JSON array while img is a real array; the empty
		// first material must not stop img from being read.
		detail.parseJson("{\"name\":\"N\",\"material\":\"[]\",\"img\":[\"i0\",\"i1\"]}");
		assertEquals("[i0, i1]", detail.getImgs().toString());
	}

	// Rule: HttpData's flag, message and payload under a key; arrays as JSON text; text that is not JSON.
	@Test
	public void httpDataReadsFlagMessageAndPayload() throws Exception {
		// The second argument names the payload key; other keys stay reachable through getJson.
		HttpData ok = new HttpData("{\"flag\":1,\"message\":\"好\",\"article\":[{\"aid\":1}],\"user\":{\"uid\":3}}", "article");
		assertTrue(ok.isSucess());
		assertEquals("好", ok.getInfo());
		// getData returns the article array as JSON text, so it is parsed again here to reach the
		// first aid.
		assertEquals(1, new JSONArray(ok.getData()).getJSONObject(0).getInt("aid"));
		// getJson gives a nested object as its JSON text, and null for an absent key.
		assertEquals("{\"uid\":3}", ok.getJson("user"));
		assertNull(ok.getJson("missing"));

		HttpData refused = new HttpData("{\"flag\":0,\"message\":\"用户不存在\",\"user\":null}", "user");
		assertFalse(refused.isSucess());
		assertEquals("用户不存在", refused.getInfo());
		// With flag 0 the message is still read, while the JSON null under user comes back as a
		// null payload.
		assertNull(refused.getData());

		// A body that is not JSON, such as an HTML error page, yields a failed result with no
		// message and no data, and no exception.
		HttpData broken = new HttpData("<html>502</html>", "article");
		assertFalse(broken.isSucess());
		assertNull(broken.getInfo());
		assertNull(broken.getData());
	}

	// Rule: ApiContans.getUrl puts the bride.api base (with a slash) before the name and URL-encodes values.
	@Test
	public void apiUrlEncodesValuesOnTheConfiguredBase() {
		// The current base is saved so it can be restored, because other tests read the same
		// property.
		String before = System.getProperty("bride.api");
		try {
			// This base has no trailing slash, so getUrl must add the one between the base and the
			// script name.
			System.setProperty("bride.api", "http://host:81/rlw");
			Map<String, String> params = new LinkedHashMap<String, String>();
			// LinkedHashMap keeps insertion order, which fixes the query order. The value mixes
			// non-ASCII text, a space, & and =, expected as UTF-8 percent escapes, +, %26 and %3D.
			params.put("tag", "钻戒 a&b=c");
			// A null value is written as an empty value, giving the trailing cid=.
			params.put("cid", null);
			assertEquals("http://host:81/rlw/getChannelList.php", ApiContans.getUrl("getChannelList.php"));
			assertEquals("http://host:81/rlw/searchJByTag.php?tag=%E9%92%BB%E6%88%92+a%26b%3Dc&cid=",
					ApiContans.getUrl("searchJByTag.php", params));
		} finally {
			System.setProperty("bride.api", before);
		}
	}

	// Rule: DBUtils save/findBy/findAll/delete over FinalDb; only the stored fields come back.
	@Test
	public void dbUtilsFindsFirstMatchAndKeepsOnlyStoredFields() {
		DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
		// Two brands share bid 4, so findBy's choice among duplicates can be checked. They are
		// saved in list order.
		List<Brand> brands = Brand.list("[{\"bid\":\"4\",\"name\":\"Bellune\"},{\"bid\":\"4\",\"name\":\"Again\"},"
				+ "{\"bid\":\"6\",\"name\":\"Celestine\"}]");
		for (Brand b : brands) {
			db.save(b);
		}
		// findBy returns the first stored match, and null when nothing matches.
		assertEquals("Bellune", db.findBy("bid", "4", Brand.class).getName());
		assertNull(db.findBy("bid", "99", Brand.class));
		assertEquals(3, db.findAll(Brand.class).size());
		// Deleting the first bid 4 brand makes the second one the first match, and the count drops
		// from 3 to 2.
		db.delete(db.findBy("bid", "4", Brand.class));
		assertEquals("Again", db.findBy("bid", "4", Brand.class).getName());
		assertEquals(2, db.findAll(Brand.class).size());

		// The JSON carries pjid, a nested brand and an image list; only some of these come back
		// after saving and reading.
		Jewelry saved = Jewelry.list("[{\"pjid\":\"107\",\"name\":\"N\",\"try_img\":\"t\","
				+ "\"brand\":{\"bid\":\"4\",\"name\":\"Bellune\"},\"img\":[\"a\",\"b\"]}]").get(0);
		db.save(saved);
		// The lookup is by the id column, using the pjid value 107.
		Jewelry read = db.findBy("id", "107", Jewelry.class);
		assertEquals("N", read.getName());
		// The first image comes back as img and the brand name as a flat field. The image list,
		// the nested brand's bid and parse on pjid are not restored.
		assertEquals("a", read.getImg());
		assertEquals("Bellune", read.getBrandName());
		// The table id set on save is the one read back, so both copies refer to one row.
		assertEquals(saved.getTableId(), read.getTableId());
		assertTrue(read.getImgs().isEmpty());
		assertNull(read.getBrand().getBid());
		assertNull(read.parse("pjid"));
	}
}
