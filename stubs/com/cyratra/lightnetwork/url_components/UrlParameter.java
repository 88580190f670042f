// Stand-in for the renamed Taboola SDK's UrlParameter (com.cyratra.lightnetwork.url_components), which no registry
// serves: one key and value of a URL's query.
package com.cyratra.lightnetwork.url_components;

public class UrlParameter {

    public final String mKey;
    public final String mValue;

    public UrlParameter(String key, String value) {
        mKey = key;
        mValue = value;
    }
}
