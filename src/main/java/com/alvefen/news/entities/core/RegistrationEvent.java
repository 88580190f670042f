/*
 * Immutable carrier of one email string, built only through newInstance since the constructor is
 * private.
 */
package com.alvefen.news.entities.core;

public class RegistrationEvent {
    private String email;

    public static RegistrationEvent newInstance(String email) {
        return new RegistrationEvent(email);
    }

    private RegistrationEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
