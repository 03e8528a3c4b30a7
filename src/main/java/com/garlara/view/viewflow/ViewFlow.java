/*
 * Keeps currentPage as the one page index that touch handling, the auto-flow timer, setSelection
 * and adapter changes all move, and notifySwitched passes it to the switch listener and the flow
 * indicator. At rest the scroll offset is currentPage × width, so a 320-pixel-wide flow on page 2
 * sits at scrollX 640. The intercept handler, the touch handler and the timer share the dragging
 * flag, and the timer skips a turn while it is set. The timer runs on the main looper from
 * startAutoFlowTimer until stopAutoFlowTimer or detachment.
 */
package com.garlara.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * A horizontal pager over an Adapter. Every page's view is made at once and laid out side by side,
 * each as wide as this view; the current page is shown by scrolling to it. A swipe past a third of
 * the width, or a fling, turns one page. The auto-flow timer turns to the next page every
 * timeSpan ms, from the last back to the first.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Length in milliseconds of each animated snap, whatever distance it covers.
     */
    private static final int SNAP_DURATION = 400;

    /**
     * Told whenever the current page changes, and each time the pages are rebuilt or a selection
     * is set.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Set only through setAdapter, which also moves the data-set observer to it.
     */
    private Adapter adapter;
    /**
     * Index of the page shown or being scrolled to; kept within 0..count-1 whenever there are
     * pages.
     */
    private int currentPage;
    private ViewSwitchListener viewSwitchListener;
    /**
     * Told of switches like the listener, and of every scroll step through onScrolled.
     */
    private FlowIndicator indicator;

    /**
     * Drives the animated snaps; computeScroll reads it on each frame.
     */
    private Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled in endDrag, so it is null once a
     * gesture ends.
     */
    private VelocityTracker velocityTracker;
    /**
     * Distance in pixels a finger must move before a drag starts.
     */
    private int touchSlop;
    private int minFlingVelocity;
    /**
     * True from startDrag to endDrag; also set by a down that catches a page still scrolling.
     */
    private boolean dragging;
    /**
     * Where the gesture began, for the slop test and the swipe distance.
     */
    private float downX;
    private float downY;
    /**
     * X of the last move applied, so each move scrolls by its own delta.
     */
    private float lastMotionX;

    /**
     * Delay in milliseconds between automatic turns, and before the first one.
     */
    private long timeSpan = 3000;
    /**
     * Bound to the main looper, so autoFlow runs on the UI thread whichever thread starts the
     * timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            // a page held under the finger is not turned away
            if (count > 1 && !dragging) {
                // The modulo wraps around: with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
                snapToPage((currentPage + 1) % count);
            }
            // Reposted even when no turn happened, so the timer keeps running until its callbacks
            // are removed.
            handler.postDelayed(this, timeSpan);
        }
    };

    /**
     * Any change or invalidation rebuilds every page view from the adapter.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // a fling must be brisk (400dp a second), or every small drag would turn the page
        minFlingVelocity = (int) (400 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the adapter's pages from the first one and follows its changes.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unhooked first, or its changes would keep rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Reset before rebuild, which would otherwise keep the old page whenever it still fits.
        currentPage = 0;
        rebuild();
    }

    /**
     * Makes a fresh view for every page and stays on the current page, or the last one if there
     * are fewer pages now.
     */
    private void rebuild() {
        // The InLayout variants skip a layout request per child; a single requestLayout follows
        // the loop.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No old view is offered for reuse.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Pages without layout params get match-parent ones; onMeasure sets their size in
                // any case.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        // Clamps to the new count: a flow on page 4 cut to 3 pages moves to page 2; with none, min
        // gives -1 and max brings it to 0.
        currentPage = Math.max(0, Math.min(currentPage, count - 1));
        // A running snap is dropped so it cannot scroll past the rebuilt pages.
        scroller.forceFinished(true);
        // Before the first layout getWidth is 0, so this scrolls to 0 and onLayout later moves to
        // the page.
        scrollTo(currentPage * getWidth(), 0);
        requestLayout();
        invalidate();
        // a rebuild is no switch: only the indicator redraws
        if (count > 0 && indicator != null) {
            indicator.onSwitched(getSelectedView(), currentPage);
        }
    }

    @Override
    public View getSelectedView() {
        // Null when no child exists for the page, as with an empty adapter.
        return currentPage < getChildCount() ? getChildAt(currentPage) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentPage;
    }

    /**
     * Jumps to the page without animation. The position is clamped to the adapter's pages; with
     * no pages nothing happens.
     */
    @Override
    public void setSelection(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // With 4 pages, setSelection(9) goes to page 3 and setSelection(-2) to page 0.
        currentPage = Math.max(0, Math.min(position, count - 1));
        scroller.forceFinished(true);
        scrollTo(currentPage * getWidth(), 0);
        // Unlike snapToPage, this notifies even when the page is unchanged.
        notifySwitched();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        this.viewSwitchListener = listener;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.indicator = flowIndicator;
        // The indicator gets this flow at once so it can read the adapter and the width; a null
        // indicator throws here.
        flowIndicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        // An earlier post is removed first, so calling start twice does not run two timers.
        handler.removeCallbacks(autoFlow);
        handler.postDelayed(autoFlow, timeSpan);
    }

    public void stopAutoFlowTimer() {
        handler.removeCallbacks(autoFlow);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the handler would keep posting and turning pages of a detached view.
        stopAutoFlowTimer();
    }

    private void notifySwitched() {
        View view = getSelectedView();
        if (viewSwitchListener != null) {
            viewSwitchListener.onSwitched(view, currentPage);
        }
        if (indicator != null) {
            indicator.onSwitched(view, currentPage);
        }
    }

    /**
     * Scrolls smoothly to the page, clamped to the pages there are. Listeners hear of a new page
     * at once, not when the scroll ends.
     */
    private void snapToPage(int page) {
        // Counts child views rather than adapter items, so only pages actually built are
        // reachable.
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, count - 1));
        boolean changed = page != currentPage;
        currentPage = page;
        // Measured from the present offset, so a snap begun mid-drag still lands on the page: at
        // scrollX 500 and width 320, a snap to page 2 moves 140.
        int dx = page * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
        invalidate();
        if (changed) {
            notifySwitched();
        }
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame scrolls one step and asks for another draw,
        // which calls back here.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (indicator != null) {
            // Every scroll, dragged or animated, is forwarded so the indicator can follow between
            // pages.
            indicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Only an exact height skips measuring the pages first.
        if (heightMode != MeasureSpec.EXACTLY) {
            // wrap the tallest page
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Pages get the parent's height mode so they can report the height they want.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
            // AT_MOST caps the result: pages of 180 and 240 under an at-most 200 give 200, while
            // an unspecified height gives 240.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, height) : maxHeight;
        }
        // Every page is measured again at the chosen height, so all pages are equally tall.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i × width to (i + 1) × width, so a scrollX of i × width shows it.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
        }
        // A drag or snap in progress keeps its own offset; otherwise the current page is put back
        // in view, for example after a size change.
        if (!dragging && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Velocity is tracked here too, because a drag taken over here sends its earlier events
        // only to this method.
        trackVelocity(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            lastMotionX = x;
            // catching a page that is still sliding
            dragging = !scroller.isFinished();
            if (dragging) {
                // The page stops where the finger caught it, and returning true takes the gesture.
                scroller.abortAnimation();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float xDiff = Math.abs(x - downX);
            // A drag starts only when the move is mostly horizontal and past the slop; other moves
            // stay with the children.
            if (xDiff > touchSlop && xDiff > Math.abs(y - downY)) {
                startDrag(x);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            endDrag();
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A touch reaching here directly, with no child taking it, stops any running snap.
            scroller.abortAnimation();
            downX = x;
            downY = ev.getY();
            lastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // Reached when no child took the down, so the drag starts without the vertical test.
            if (!dragging && Math.abs(x - downX) > touchSlop) {
                startDrag(x);
            }
            if (dragging) {
                // Keeps the scroll between the first and last page; with no pages the maximum is
                // 0.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                // A finger moving left raises scrollX: going from x 300 to 280 scrolls 20 further
                // right.
                int scrollX = (int) (getScrollX() + lastMotionX - x);
                lastMotionX = x;
                scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
            }
            break;
        case MotionEvent.ACTION_UP:
            int target = currentPage;
            if (dragging) {
                // Pixels per second, the unit minFlingVelocity is in.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                float moved = downX - x;
                // A fling beats distance; a negative velocity is a leftward fling and goes to the
                // next page.
                if (Math.abs(velocity) > minFlingVelocity) {
                    target = velocity < 0 ? currentPage + 1 : currentPage - 1;
                } else if (moved > getWidth() / 3f) {
                    target = currentPage + 1;
                } else if (moved < -getWidth() / 3f) {
                    target = currentPage - 1;
                }
            }
            // dragging is cleared before the snap so that onLayout and the timer see the flow at
            // rest.
            endDrag();
            // snapToPage clamps the target, so a fling past the first or last page springs back.
            snapToPage(target);
            break;
        case MotionEvent.ACTION_CANCEL:
            endDrag();
            // A cancelled gesture slides back to the current page.
            snapToPage(currentPage);
            break;
        }
        return true;
    }

    private void startDrag(float x) {
        dragging = true;
        lastMotionX = x;
        if (getParent() != null) {
            // Keeps a parent, such as a scrolling list, from taking the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            // Recycled here; trackVelocity obtains a new one on the next event.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }
}
