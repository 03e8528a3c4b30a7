package com.garlara.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle a page of the ViewFlow: outlined for the other pages, filled for the current one. The
 * filled circle follows the flow while it scrolls.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow viewFlow;
    private float radius;
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The flow's position in pages, fractional while it scrolls. */
    private float position;
    /** Page count at the last measure, to know when the size must change. */
    private int measuredCount = -1;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(density);
        inactivePaint.setColor(Color.WHITE);
    }

    private int getCount() {
        if (viewFlow == null || viewFlow.getAdapter() == null) {
            return 0;
        }
        return viewFlow.getAdapter().getCount();
    }

    /** Distance between the centres of two neighbouring circles. */
    private float gap() {
        return 3 * radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        measuredCount = count;
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * gap() + 2 * radius : 0)) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // the row of circles is centred in the space inside the padding
        float rowWidth = (count - 1) * gap() + 2 * radius;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + (innerWidth - rowWidth) / 2 + radius;
        float cy = getPaddingTop() + innerHeight / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap(), cy, radius, inactivePaint);
        }
        canvas.drawCircle(left + position * gap(), cy, radius, activePaint);
    }

    @Override
    public void onSwitched(View view, int position) {
        this.position = position;
        if (getCount() != measuredCount) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        if (viewFlow != null && viewFlow.getWidth() > 0) {
            position = (float) h / viewFlow.getWidth();
            invalidate();
        }
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        this.viewFlow = view;
        requestLayout();
        invalidate();
    }
}
