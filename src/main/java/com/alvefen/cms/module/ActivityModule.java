package com.alvefen.cms.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Simple module providing the Context to a dependency injection target
 */
@Module
public class ActivityModule {
    private final Context context;

    /**
     * The given Context is returned unchanged by context(), so an Activity passed here stays
     * referenced by the component.
     */
    public ActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context context() {
        return context;
    }
}
