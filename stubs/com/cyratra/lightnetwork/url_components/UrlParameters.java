// Stand-in for the renamed Taboola SDK's UrlParameters (com.cyratra.lightnetwork.url_components), which no registry
// serves: the parameters of a URL's query, in order; toString() writes them as key=value pairs joined by '&', each
// key and value URL-encoded.
package com.cyratra.lightnetwork.url_components;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UrlParameters {

    protected final List<UrlParameter> mParameters = new ArrayList<>();

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        try {
            for (UrlParameter parameter : mParameters) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(parameter.mKey, "UTF-8")).append('=')
                        .append(URLEncoder.encode(parameter.mValue, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
