/*
 * Top-level holder for a parsed feed: one channel plus the feed's last build date and version,
 * both kept as unparsed strings. The accessors only read and write these three fields.
 */
package com.alvefen.cms.entity.newsfeed.core;

public class CoreNewsFeed {

    CoreChannel channel;
    String last_build_date;
    String version;

    public CoreChannel getChannel() {
        return channel;
    }
    public void setChannel(CoreChannel channel) {
        this.channel = channel;
    }
    public String getLast_build_date() {
        return last_build_date;
    }
    public void setLast_build_date(String last_build_date) {
        this.last_build_date = last_build_date;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
}
