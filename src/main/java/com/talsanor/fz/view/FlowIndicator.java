/*
 * Listens to a ViewFlow's view switches and scroll changes after being attached with setViewFlow.
 */
package com.talsanor.fz.view;

public interface FlowIndicator extends
        ViewFlow.ViewSwitchListener {

    /**
     *  Set the current ViewFlow.
     */
    public abstract void setViewFlow( ViewFlow view );

    void onScrolled(int h, int v, int oldh, int oldv);
}
