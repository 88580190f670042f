/*
 * No fields; the event type itself is the full message it carries.
 */
package com.alvefen.news.events;

public class DevSettingEvent {

    public DevSettingEvent(){

    }
}
