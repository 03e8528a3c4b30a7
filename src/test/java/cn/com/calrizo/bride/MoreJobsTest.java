package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.util.Client;
import cn.com.calrizo.bride.util.FileUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreJobsTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Version, clear cache (confirm, data folder emptied, done dialog), every row opens its screen.
	@Test
	public void moreShowsVersionClearsCacheAndOpensScreens() throws Exception {
		MoreActivity more = start(MoreActivity.class);
		assertEquals("1.0", text(more, R.id.tv_verson));

		// The file sits in a subfolder of the data root, so clearing must remove nested content,
		// not only top-level files.
		File cached = new File(FileUtil.getDataRoot(), "pictures/old.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		more.findViewById(R.id.rl_clearCache).performClick();
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(more.getString(R.string.confirm_clear_cache), shadowOf(confirm).getMessage().toString());
		// After confirming, the next dialog differs from the confirm one and carries the success
		// message.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals(more.getString(R.string.clear_cache_sucess),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The data root still exists but is empty.
		assertEquals(0, new File(FileUtil.getDataRoot()).list().length);

		// rows and screens are parallel arrays: each click must start the class at the same index.
		int[] rows = { R.id.btn_login, R.id.btn_regiter, R.id.rl_suggestion, R.id.rl_copyright,
				R.id.rl_recommendapps, R.id.rl_collection, R.id.rl_moreapps };
		Class<?>[] screens = { LoginActivity.class, RegisterActivity.class, SuggestionActivity.class,
				CopyrightActivity.class, AppsActivity.class, CollectionActivity.class, WebActivity.class };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(more).getComponent().getClassName());
		}
		// The last row is clicked again to read the url extra it hands to WebActivity.
		more.findViewById(R.id.rl_moreapps).performClick();
		assertEquals(MoreActivity.CALRIZO_APP_URL, started(more).getStringExtra("url"));
	}

	// Recommended apps listed by name; a tap views the app's address.
	@Test
	public void appsListOpensAppAddress() throws Exception {
		AppsActivity apps = start(AppsActivity.class);
		final ListView list = (ListView) apps.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新娘美妆日记", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// The click uses position 1 and id 1, the same row read above.
		list.performItemClick(row, 1, 1);
		Intent view = started(apps);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The expected address swaps the /rlw/ path of the API base for /img/app2.png.
		assertEquals(System.getProperty("bride.api").replace("/rlw/", "/img/app2.png"), view.getDataString());
	}

	// History, copyright and web pages show their text or page; the last two are BaseActivity alone.
	@Test
	public void pagesShowTheirTextOrPage() {
		Intent history = new Intent().putExtra("history", "百年工坊的故事");
		assertEquals("百年工坊的故事", text(start(BrandHistoryActivity.class, history), R.id.tv_history));
		CopyrightActivity copyright = start(CopyrightActivity.class);
		assertEquals(copyright.getString(R.string.copyright_text), text(copyright, R.id.tv_copyright));
		WebActivity web = start(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1/page"));
		assertEquals("http://127.0.0.1/page", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		for (Class<? extends Activity> plain : new Class[] { DesclaimerActivity.class, TestActivity.class }) {
			// The screen size is zeroed before each page, so positive values afterwards show the
			// page set them while starting.
			Client.screenWidth = Client.screenHeight = 0;
			Activity page = start(plain);
			assertTrue(Client.screenWidth > 0 && Client.screenHeight > 0);
			// The content frame has no children because these pages set no layout.
			assertEquals(0, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
			assertFalse(page.isFinishing());
		}
	}
}
