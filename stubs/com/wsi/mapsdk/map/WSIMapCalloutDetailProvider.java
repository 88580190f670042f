// Stand-in for the WSI map SDK's WSIMapCalloutDetailProvider (com.wsi.mapsdk.map), which no registry serves: its
// listener is told when the details of a callout have been updated.
package com.wsi.mapsdk.map;

public class WSIMapCalloutDetailProvider {

    public interface ChangeListener {
        void detailsUpdated();
    }
}
