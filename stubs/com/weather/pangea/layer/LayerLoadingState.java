// Stand-in for Pangea's LayerLoadingState (com.weather.pangea.layer), which no registry serves: whether a layer is
// loading its data or has loaded it.
package com.weather.pangea.layer;

public enum LayerLoadingState {
    LOADING,
    LOADED
}
