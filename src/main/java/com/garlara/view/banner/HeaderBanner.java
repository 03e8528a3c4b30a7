/*
 * A banner header that inflates the banner layout and sizes its ViewFlow to the full screen width,
 * with a height computed from 400×144 source proportions. It attaches a circle indicator and a
 * FlingGalleryAdapter over its banner list, then starts auto-advancing every 4500. New data goes
 * through notifyDataSetChanged(List), which refills the list shared with the adapter. Each switch
 * shows the current banner's title. Touch interception never takes events; it only records in a
 * static flag when a motion runs more vertically than horizontally.
 */
package com.garlara.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.CoverBanner;
import cn.com.calrizo.bride.util.Client;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.viewflow.CircleFlowIndicator;
import com.garlara.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class HeaderBanner extends RelativeLayout implements  ViewFlow.ViewSwitchListener{
    private Context context;
    /**
     * Source image width and height; caculateImageHeight turns them into the ViewFlow height for
     * Client.screenWidth.
     */
    public static final int srcWidth = 400;
    public static final int srcHeight = 144;
    /**
     * The one list instance shared with the adapter; replacing it instead of refilling it would
     * leave the adapter showing the old list.
     */
    private List<CoverBanner> banners = new ArrayList<CoverBanner>();
    private GestureDetector mInterruptDetector;
    private FlingGalleryAdapter bannerAdapter;
    private FlingGallery mFlingGallery;
    private PageControlView mControlView;
    private CircleFlowIndicator circleFlowIndicator;
    private ViewFlow viewFlow;
    private TextView pictitle;
    private TextView title;
    /**
     * Static, so it is shared by every HeaderBanner; this class only ever sets it to true.
     */
    public static boolean isUpAndDown =false; 
    public HeaderBanner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HeaderBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    
    public HeaderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public HeaderBanner(Context context,List<CoverBanner> covers) {
        super(context);
        this.context = context;
        // The caller's list becomes the shared list, so later refills also change the caller's
        // list.
        this.banners = covers;
        init();
    }
    
    
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.banner, this);
        mInterruptDetector = new GestureDetector(new InterruptGestureDetectorListener());
       viewFlow = (ViewFlow) view.findViewById(R.id.view_flow);
       circleFlowIndicator =  (CircleFlowIndicator) findViewById(R.id.circleFlowIndicator);
       RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Client.screenWidth,Tookit.caculateImageHeight(srcWidth, srcHeight));
       viewFlow.setLayoutParams(layoutParams);
       viewFlow.setFlowIndicator(circleFlowIndicator);
       title =(TextView) findViewById(R.id.title);
      

       viewFlow.setOnViewSwitchListener(this);
       // init runs only from the constructors, so bannerAdapter is still null here and is created
       // over banners.
       if(bannerAdapter == null){
           bannerAdapter = new FlingGalleryAdapter(context,banners);
       }else{
           bannerAdapter.notifyDataSetChanged();
       }
       viewFlow.setAdapter(bannerAdapter);
       viewFlow.setFlowIndicator(circleFlowIndicator);
       // Auto-advance interval; notifyDataSetChanged applies the same value again.
       viewFlow.setTimeSpan(4500);
       viewFlow.setSelection(0);
      
       viewFlow.startAutoFlowTimer();
        
        
    }
    
  
    
    private float mLastMotionX;
    private float mLastMotionY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
        
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // Each event is compared with the previous one; for example, a move from (100,50) to
            // (103,60) gives xDiff 3 and yDiff 10, which sets the flag.
            float xDiff = Math.abs(x - mLastMotionX);
            float yDiff = Math.abs(y - mLastMotionY);
            // remember when the gesture is mostly vertical
            if (xDiff < yDiff) {
                isUpAndDown =true;
            }
            mLastMotionX = x;
            mLastMotionY = y;

        }
        // Always false, so child views, including the ViewFlow, still get every event; this method
        // only observes.
        return false;
       
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches this view doesn't handle are passed to the parent's onTouchEvent, and its result
        // is returned; with no parent, the event is taken as handled.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            return parent.onTouchEvent(ev);
        }
        return true;
    }
    
    
   
    
    /**
     * Returns false for down, tap and scroll, so none of these gestures are marked as handled.
     */
    class InterruptGestureDetectorListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            return false;
        }

    }
    
    /**
     * Refills the existing list instance, which the adapter also holds. covers is copied before
     * that list is cleared, so passing that same list keeps its banners.
     */
    public void notifyDataSetChanged(List<CoverBanner> covers){
        covers = new ArrayList<CoverBanner>(covers);
        this.banners.clear();
        this.banners.addAll(covers);
        // The adapter reads the same list, so notifying it is enough to show the new banners; the
        // selection then goes back to the first one.
        bannerAdapter.notifyDataSetChanged();
        
        viewFlow.setFlowIndicator(circleFlowIndicator);
        viewFlow.setTimeSpan(4500);
        viewFlow.setSelection(0);
       
    }

    
    

    @Override
    public void onSwitched(View view, int position) {
        // The position indexes banners directly, so switching to position 2 shows
        // banners.get(2).getTitle(); a position past the list's end throws.
        title.setText(banners.get(position).getTitle());
    }
    

}
