/*
 * Error handler for an RxJava stream that retrieves product info. On any error it logs a fixed
 * warning and posts a LayerFailureEvent of type PRODUCT_INFO_RETRIEVAL for its layer on the event
 * bus.
 */
package com.weather.pangea.layer.internal;

import com.weather.pangea.event.LayerFailureEvent;
import com.weather.pangea.internal.LogUtil;
import com.weather.pangea.internal.Preconditions;
import com.weather.pangea.layer.FailureType;
import com.weather.pangea.layer.Layer;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ProductInfoFailureConsumer implements Consumer<Throwable> {

    private static final String TAG = "ProdInfoFailureConsu";

    private final Layer layer;
    private final EventBus eventBus;

    public ProductInfoFailureConsumer(Layer layer, EventBus eventBus) {
        this.layer = Preconditions.checkNotNull(layer, "layer cannot be null");
        this.eventBus = Preconditions.checkNotNull(eventBus, "eventBus cannot be null");
    }

    @Override
    public void accept(Throwable throwable) {
        // Every throwable maps to the same failure type, and the throwable itself is neither
        // logged nor passed on.
        LogUtil.w(TAG, "Unable to retrieve product info");
        eventBus.post(new LayerFailureEvent(layer, FailureType.PRODUCT_INFO_RETRIEVAL));
    }
}
