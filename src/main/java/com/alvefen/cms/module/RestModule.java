/*
 * Dagger module that declares no provider methods, holding only a TAG constant.
 */
package com.alvefen.cms.module;

import dagger.Module;

@Module
public class RestModule {
    private static final String TAG = RestModule.class.getSimpleName();
}
