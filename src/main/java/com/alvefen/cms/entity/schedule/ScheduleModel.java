/*
 * Schedule with a title, a list of ScheduleItem entries and the day labels it covers. Each setter
 * returns its own object, so calls can be chained, as in new
 * ScheduleModel().setTitle(t).setItems(list). Getters return the stored list itself, so changes to
 * it show in the model.
 */
package com.alvefen.cms.entity.schedule;

import java.util.List;

public class ScheduleModel {
    private String title;
    private List<ScheduleItem> items;
    /**
     * Day labels kept as plain strings; nothing checks them against the items' times.
     */
    private List<String> represented_days;

    public String getTitle() {
        return title;
    }

    public ScheduleModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<ScheduleItem> getItems() {
        return items;
    }

    public ScheduleModel setItems(List<ScheduleItem> items) {
        this.items = items;
        return this;
    }

    public List<String> getRepresented_days() {
        return represented_days;
    }

    public ScheduleModel setRepresented_days(List<String> represented_days) {
        this.represented_days = represented_days;
        return this;
    }

    /**
     * Inner class, not static, so an instance needs an enclosing ScheduleModel, as in model.new
     * ScheduleItem(), and keeps a reference to it.
     */
    public class ScheduleItem{
        private String title;
        private List<String> times;

        public String getTitle() {
            return title;
        }

        public ScheduleItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public List<String> getTimes() {
            return times;
        }

        /**
         * Stores the given list itself and returns this item for chaining.
         */
        public ScheduleItem setTimes(List<String> times) {
            this.times = times;
            return this;
        }
    }
}
