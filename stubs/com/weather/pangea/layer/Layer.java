// Stand-in for Pangea's Layer (com.weather.pangea.layer), which no registry serves: a layer of a map. Layers that can
// be touched also implement OverlayFinder, VectorFinder or GeoImageFinder.
package com.weather.pangea.layer;

public interface Layer {
}
