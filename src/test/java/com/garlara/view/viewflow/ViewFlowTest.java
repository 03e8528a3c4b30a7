/*
 * Checks ViewFlow's paging rules on a 300x200 view whose adapter holds plain text pages. The
 * helper measures and lays the view out so that each page is 300 pixels wide. It also records
 * every position sent to the switch listener and to the flow indicator in two lists. One test
 * drives setSelection directly; the other lets the auto-flow timer turn pages while Robolectric's
 * main looper is advanced by hand.
 */
package com.garlara.view.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {
	/**
	 * JUnit makes a new test instance for each test method, so both lists start empty in every
	 * test.
	 */
	private final List<Integer> heard = new ArrayList<Integer>();
	private final List<Integer> shown = new ArrayList<Integer>();

	private ViewFlow flow(int pages) {
		ViewFlow flow = new ViewFlow(RuntimeEnvironment.getApplication());
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < pages; i++) {
			items.add("page " + i);
		}
		flow.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, items));
		flow.setOnViewSwitchListener((view, position) -> heard.add(position));
		flow.setFlowIndicator(new FlowIndicator() {
			public void onSwitched(View view, int position) {
				shown.add(position);
			}

			public void onScrolled(int h, int v, int oldh, int oldv) {
			}

			public void setViewFlow(ViewFlow view) {
			}
		});
		// The scroll checks below are the page index times this exact 300-pixel width.
		flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		flow.layout(0, 0, 300, 200);
		return flow;
	}

	// Rule: setSelection clamps to the pages, scrolls to the page and tells listener and indicator.
	@Test
	public void selectionClampsAndTellsListenerAndIndicator() {
		ViewFlow flow = flow(3);
		flow.setSelection(1);
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals(300, flow.getScrollX());
		// On three pages, 7 clamps to the last index, 2, which scrolls to 2 x 300 = 600; -3 then
		// clamps to 0.
		flow.setSelection(7);
		assertEquals(2, flow.getSelectedItemPosition());
		assertEquals(600, flow.getScrollX());
		flow.setSelection(-3);
		assertEquals(0, flow.getSelectedItemPosition());
		// Clamped positions are what get reported, so the lists hold 1, 2, 0 and not 1, 7, -3.
		assertEquals(List.of(1, 2, 0), heard);
		assertEquals(heard, shown);
	}

	// Rule: the auto-flow timer turns one page each time span and wraps from the last to the first.
	@Test
	public void autoFlowTurnsEachTimeSpanAndWraps() {
		ViewFlow flow = flow(3);
		flow.setTimeSpan(1000);
		flow.startAutoFlowTimer();
		// At 999 ms the 1000 ms span has not yet run out; one more millisecond gives the first
		// turn, to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertEquals(0, flow.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, flow.getSelectedItemPosition());
		// 2000 ms more gives two turns: 1 to 2, then 2 wraps to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(0, flow.getSelectedItemPosition());
		assertEquals(List.of(1, 2, 0), heard);
		flow.stopAutoFlowTimer();
		// Once stopped, three full spans pass without a turn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, flow.getSelectedItemPosition());
	}
}
