package com.garlara.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain frame. HeaderBanner keeps a field of this type but pages its covers with a ViewFlow.
 */
public class FlingGallery extends FrameLayout {

    public FlingGallery(Context context) {
        super(context);
    }

    public FlingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
