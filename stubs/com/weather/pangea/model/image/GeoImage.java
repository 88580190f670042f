// Stand-in for Pangea's GeoImage (com.weather.pangea.model.image), which no registry serves: an image placed on the
// map; the stand-in carries nothing.
package com.weather.pangea.model.image;

public class GeoImage {
}
