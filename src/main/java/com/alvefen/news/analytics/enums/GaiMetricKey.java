package com.alvefen.news.analytics.enums;

/**
 * Each constant carries a fixed numeric slot that differs from its ordinal (INTERACTION is 9,
 * ordinal 0), so always read getKey(), never ordinal().
 */
public enum GaiMetricKey {
    INTERACTION(9), //User defined variable

    VIDEO_PLAYER_LOAD(30), //User defined variable
    VIDEO_PLAYER_START(31), //User defined variable
    VIDEO_CONTENT_START(32), //User defined variable
    VIDEO_CONTENT_COMPLETE(33), //User defined variable
    VIDEO_CONTENT_PAUSE(34), //User defined variable
    VIDEO_CONTENT_CHECKPOINT_10SECONDS(35), //User defined variable
    VIDEO_CONTENT_CHECKPOINT_25PERCENT(36), //User defined variable
    VIDEO_CONTENT_CHECKPOINT_50PERCENT(37), //User defined variable
    VIDEO_CONTENT_CHECKPOINT_75PERCENT(38), //User defined variable
    VIDEO_CATCHALL_INTERACTION(39), //User defined variable
    VIDEO_AD_START(40), //User defined variable
    VIDEO_AD_COMPLETE(41), //User defined variable

    APPEVENT(45);


    private int key;

    public int getKey() {
        return this.key;
    }

    private GaiMetricKey(int key) {
        this.key = key;
    }
}
