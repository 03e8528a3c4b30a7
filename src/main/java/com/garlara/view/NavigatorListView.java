package com.garlara.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z bar beside a list. Touching or sliding over it reports the letter under the finger.
 */
public class NavigatorListView extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Index of the letter last reported, -1 when none. */
	private int choose = -1;

	public NavigatorListView(Context context) {
		super(context);
	}

	public NavigatorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigatorListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float cell = (float) getHeight() / LETTERS.length;
		paint.setColor(Color.GRAY);
		paint.setTextSize(cell * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			// baseline so the letter sits in the middle of its cell
			float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	/**
	 * The bar is cut into 26 equal cells from top to bottom; y falls into one of them. Touches
	 * above or below the bar give A or Z.
	 */
	int letterIndex(float y) {
		int index = (int) (y / getHeight() * LETTERS.length);
		if (index < 0) {
			index = 0;
		}
		if (index > LETTERS.length - 1) {
			index = LETTERS.length - 1;
		}
		return index;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int index = letterIndex(event.getY());
			// a press always reports; a slide reports only on a new letter
			if (action == MotionEvent.ACTION_DOWN || index != choose) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		}
		return true;
	}
}
