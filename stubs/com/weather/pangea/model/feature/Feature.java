// Stand-in for Pangea's Feature (com.weather.pangea.model.feature), which no registry serves: a map feature, with
// its id and the time its data is valid for (either may be missing).
package com.weather.pangea.model.feature;

import javax.annotation.CheckForNull;

public class Feature {

    private final String id;
    private final Long validTime;

    public Feature(@CheckForNull String id, @CheckForNull Long validTime) {
        this.id = id;
        this.validTime = validTime;
    }

    @CheckForNull
    public String getId() {
        return id;
    }

    @CheckForNull
    public Long getValidTime() {
        return validTime;
    }
}
