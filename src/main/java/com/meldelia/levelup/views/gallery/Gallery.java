package com.meldelia.levelup.views.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * android.widget.Gallery with a click listener of this package's AdapterView type. Scrolling,
 * picking and adapters are the platform gallery's.
 */
public class Gallery extends android.widget.Gallery implements AdapterView<SpinnerAdapter> {

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clicks on an item reach the listener with this gallery as the parent.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(Gallery.this, view, position, id);
            }
        });
    }
}
