package com.meldelia.levelup.views.gallery;

import android.view.View;

/**
 * The type Gallery hands to its item click listener. Gallery already is an
 * android.widget.AdapterView through android.widget.Gallery, so this is an interface holding the
 * listener type.
 */
public interface AdapterView<T> {

    interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
