// Stand-in for the WSI map SDK's WSIMapCalloutInfoList (com.wsi.mapsdk.map), which no registry serves: the items a
// callout shows.
package com.wsi.mapsdk.map;

import java.util.ArrayList;

public class WSIMapCalloutInfoList extends ArrayList<Object> {
}
