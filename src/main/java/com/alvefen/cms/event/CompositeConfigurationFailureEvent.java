/*
 * Wraps the Throwable from a failed composite configuration request, readable directly or through
 * getException.
 */
package com.alvefen.cms.event;

public class CompositeConfigurationFailureEvent {
    public Throwable exception;

    public CompositeConfigurationFailureEvent(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
