// Stand-in for the WSI map SDK's WSIMapType (com.wsi.mapsdk.map), which no registry serves: the base map styles.
package com.wsi.mapsdk.map;

public enum WSIMapType {
    SATELLITE,
    SATELLITE_LIGHT,
    SATELLITE_DARK,
    LIGHT,
    DARK;

    /** The type of that name, SATELLITE when there is none. */
    public static WSIMapType fromName(String name) {
        for (WSIMapType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return SATELLITE;
    }
}
