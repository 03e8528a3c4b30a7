package com.garlara.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A plain row. HeaderBanner keeps a field of this type but marks the page with a
 * CircleFlowIndicator.
 */
public class PageControlView extends LinearLayout {

    public PageControlView(Context context) {
        super(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
