/*
 * Returns a title string for a given list position.
 */
package com.garlara.view.viewflow;

public interface TitleProvider {
    String getTitle(int position);
}
