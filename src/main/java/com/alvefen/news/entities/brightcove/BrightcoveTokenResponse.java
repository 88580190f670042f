/*
 * Nests an array of site_id/token pairs under data.items; unset reference fields stay null, so
 * readers must null-check data and items.
 */
package com.alvefen.news.entities.brightcove;

public class BrightcoveTokenResponse {
    public Data data;

    public class BrightcoveTokenItem {
        public String site_id;
        public String token;
    }

    public class Data {
        public BrightcoveTokenItem[] items;
    }
}
