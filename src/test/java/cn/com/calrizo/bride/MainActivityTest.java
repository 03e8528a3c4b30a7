/*
 * Starts the main tab screen and checks that it has four tabs, the brands label, label colours
 * that follow the current tab, and a brands list that fills. The shadows in @Config stand aside
 * for TabSpec, TabHost and TabActivity so their platform code runs. TabScreens takes the place of
 * LocalActivityManager, so switching tabs goes through its startActivity, whose window becomes the
 * tab's content.
 */
package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The README's start: MainActivity with its four tabs. Robolectric's own TabHost shadow
 * keeps tabs out of the TabWidget and its ActivityThread can't embed a tab's screen, so the real
 * TabHost runs here and each tab's screen is started by Robolectric.
 */
@Config(shadows = { MainActivityTest.RealTabSpec.class, MainActivityTest.RealTabHost.class,
		MainActivityTest.RealTabActivity.class, MainActivityTest.TabScreens.class })
public class MainActivityTest extends AppTest {

	// The empty shadow body adds no implementations, so TabSpec's own methods run.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Extending ShadowViewGroup keeps view-group support while adding nothing of TabHost's own.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Keeps the ActivityGroup shadow under TabActivity while adding nothing of its own.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class TabScreens {
		/**
		 * Screens are cached by tab id, so returning to a tab reuses its activity instead of
		 * building another.
		 */
		private final Map<String, Activity> screens = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			if (!screens.containsKey(id)) {
				// The intent's component names the tab's activity; it is loaded by name, and
				// asSubclass throws if it is not an Activity.
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// The activity is taken through create, start and resume before its window is
				// handed to the TabHost.
				screens.put(id, Robolectric.buildActivity(screen, intent).create().start().resume().get());
			}
			return screens.get(id).getWindow();
		}
	}

	private TextView label(TabWidget tabs, int i) {
		// Each tab indicator holds a tab_text label, which the colour checks read.
		return (TextView) tabs.getChildAt(i).findViewById(R.id.tab_text);
	}

	@Test
	public void startsWithFourTabsAndRestylesOnChange() throws Exception {
		MainActivity main = start(MainActivity.class);
		final TabHost host = main.getTabHost();
		TabWidget tabs = host.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab " + i + ": " + label(tabs, i).getText());
		}
		assertEquals(main.getString(R.string.title_brands), label(tabs, 2).getText().toString());
		int selected = main.getResources().getColor(R.color.tab_text_selected);
		int white = main.getResources().getColor(R.color.white);
		// Tab 0 is current on start, so its label has the selected colour.
		assertEquals(selected, label(tabs, 0).getCurrentTextColor());

		// Switching to tab 2 gives its label the selected colour and returns tab 0's label to
		// white.
		host.setCurrentTab(2);
		assertEquals(selected, label(tabs, 2).getCurrentTextColor());
		assertEquals(white, label(tabs, 0).getCurrentTextColor());
		// the brands tab shows InvitationCardsActivity's rows of three
		final ListView brands = (ListView) host.getCurrentView().findViewById(R.id.listView);
		assertNotNull(brands);
		// The brands list counts as loaded once its adapter has at least one row.
		await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
		System.out.println("brand rows: " + brands.getAdapter().getCount());
	}
}
