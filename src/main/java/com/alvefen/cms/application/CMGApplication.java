/*
 * Abstract Application base that makes each subclass store and return one session string through a
 * paired setter and getter.
 */
package com.alvefen.cms.application;

import android.app.Application;

public abstract class CMGApplication extends Application {

    public abstract String getTaboolaSession();

    public abstract void setTaboolaSession(String taboolaSession);
}
