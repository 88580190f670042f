// Stand-in for the WSI map SDK's WLatLng (com.wsi.mapsdk.utils), which no registry serves: a latitude and longitude.
package com.wsi.mapsdk.utils;

public class WLatLng {

    private final double latitude;
    private final double longitude;

    public WLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The square of the distance between two points in degrees. */
    public static double distanceSQ(WLatLng a, WLatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = a.longitude - b.longitude;
        return dLat * dLat + dLng * dLng;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WLatLng)) {
            return false;
        }
        WLatLng other = (WLatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }
}
