/*
 * Carries a web view control action code together with one ad flag.
 */
package com.alvefen.news.events;

public class ControlWebviewEvent {
    public static final int ACTION_RESUME = 0;
    public static final int ACTION_PAUSE = 1;

    /**
     * Defaults to 0, the same value as ACTION_RESUME, so an event whose action was never set reads
     * as resume. Values other than the two constants are stored without any check.
     */
    private int controlAction;
    private boolean isNativoAd;

    public void setControlAction(int action) {
        controlAction = action;
    }

    public int getControlAction() {
        return controlAction;
    }

    public boolean isNativoAd() {
        return isNativoAd;
    }

    public void setIsNativoAd(boolean isNativoAd) {
        this.isNativoAd = isNativoAd;
    }
}
