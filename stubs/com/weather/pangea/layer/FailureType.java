// Stand-in for Pangea's FailureType (com.weather.pangea.layer), which no registry serves: why a layer failed.
package com.weather.pangea.layer;

public enum FailureType {
    PRODUCT_INFO_RETRIEVAL
}
