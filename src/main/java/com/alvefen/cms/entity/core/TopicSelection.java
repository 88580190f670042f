/*
 * Carries a single topic string, set once through newInstance; there is no setter to change it.
 */
package com.alvefen.cms.entity.core;

public class TopicSelection {

    private String topic;

    public static TopicSelection newInstance(String topic)
    {
        return new TopicSelection(topic);
    }

    /**
     * Private, so newInstance is the only way to create one.
     */
    private TopicSelection(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}
