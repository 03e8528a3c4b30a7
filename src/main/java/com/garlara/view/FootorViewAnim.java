/*
 * Slides a footer view down out of sight on an upward fling and back up on a downward fling. The
 * host forwards touch events to onTouchEvent, where a GestureDetector passes them to the listener.
 * onFling then calls show or hide, which flip isShow, start a translate animation and set
 * visibility. isShow starts true, so the footer is assumed visible.
 */
package com.garlara.view;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FootorViewAnim {

	public static final int DEFAULT_DURATION = 1000;

	/**
	 * Guards show and hide so each runs only on a real state change; setShow changes it without
	 * animating.
	 */
	private boolean isShow = true;
	private Animation hideAnim;
	private Animation showAnim;
	private View footView;
	private Context context;
	private GestureDetector gestureDetector;
	private int duration = DEFAULT_DURATION;
	
	public FootorViewAnim(Context context, View footView) {
		this.context = context;
		this.footView = footView;

		// The animations read the duration field at this point, so a later setDuration does not
		// affect them.
		initAnimation();
		gestureDetector = new GestureDetector(context, onGestureListener);
	}

	public void onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
	}

	public void show() {
		if (!isShow && footView != null) {
			isShow = true;
			footView.startAnimation(showAnim);
			footView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (isShow && footView != null) {
			isShow = false;
			footView.startAnimation(hideAnim);
			footView.setVisibility(View.GONE);
		}
	}

	private void initAnimation() {
		hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
		hideAnim.setDuration(duration);
		hideAnim.setFillAfter(true);

		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
		showAnim.setDuration(duration);
		showAnim.setFillAfter(true);
	}

	/**
	 * Built by a field initializer, which runs before the constructor body, so it exists when the
	 * GestureDetector is created.
	 */
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Log.d("lfw" ,"distanceY:" + distanceY);
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null)
				return false;
			float start_y = e1.getY();// 手指开始触摸的位置（Y轴方向）
			float stop_y = e2.getY();// 手指结束触摸的位置（Y轴方向）
			float y = stop_y - start_y; // Y轴移动大小
			float y_limit = 5; // 允许Y轴方向上的最大误差
			// Vertical travel must exceed 5 pixels either way. For example, start 300 and end 250
			// give -50 and hide, while 300 to 303 does nothing.
			if (y > y_limit || y < -y_limit) {// Y轴移动大于一定值时，显示、隐藏视图
				// 向下滑,显示
				if (y > 0) {
					if (!isShow) {
						show();
					}
				}
				// 向上滑,隐藏
				else if (y <= 0) {
					if (isShow) {
						hide();
					}
				}
			}
			// Returning false leaves the event unconsumed; onTouchEvent discards the detector's
			// result anyway.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
