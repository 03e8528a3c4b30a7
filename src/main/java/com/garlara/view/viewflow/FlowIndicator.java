package com.garlara.view.viewflow;

/**
 * 
 * This interface provides a more generic possibility to show the current scrolled view to the user.
 * Thereby, there is no need that the FlowIndicator is a visual representation.
 * The communication happens via the {@link ViewSwitchListener}.
 *
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    
    /**
     * 
     * @see ViewFlow#onScrolled(int, int, int, int)
     */
    void onScrolled(int h, int v, int oldh, int oldv);
    /**
     * 
     * @see {@link ViewFlow#setFlowIndicator(FlowIndicator)}
     */
    void setViewFlow(ViewFlow view);

}
