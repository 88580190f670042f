/*
 * Holds the inner Lookup type, a read-only pair of a url and a channelid string.
 */
package com.alvefen.cms.entity.config;

public class LookupModel {

    public class Lookup {
        private String url;
        private String channelid;

        public String getUrl() {
            return url;
        }
        public String getChannelid() {
            return channelid;
        }
    }
}
