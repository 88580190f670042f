package com.alvefen.cms.module;

import android.app.Activity;
import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Simple component for injecting items available to all activities
 */
@Singleton
@Component(modules = {ActivityModule.class})
public interface ActivityComponent {
    Context context();
    // Dagger injects members of the declared type Activity only, so fields declared in subclasses
    // stay unset.
    void inject(Activity target);
}
