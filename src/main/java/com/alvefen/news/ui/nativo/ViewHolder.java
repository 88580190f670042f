package com.alvefen.news.ui.nativo;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.nativo.sdk.ntvadtype.NtvBaseInterface;

/**
 * Nativo's in-feed ad templates (registered with NativoSDK by CMGApplication) and the list rows
 * (HeaderRecyclerAdapter, HeaderSubCategoryRecyclerAdapter) an ad is placed in.
 */
public class ViewHolder {

    public static class NativeAd implements NtvBaseInterface {
    }

    public static class NativeVideoAd implements NtvBaseInterface {
    }

    /** A list row that holds a Nativo ad (the container: the list it is placed in). */
    public static class RecyclerListViewHolder extends RecyclerView.ViewHolder {
        public RecyclerListViewHolder(View itemView, ViewGroup container) {
            super(itemView);
        }
    }

    public static class NativeAdRecycler extends RecyclerListViewHolder implements NtvBaseInterface {
        public NativeAdRecycler(View itemView, ViewGroup container) {
            super(itemView, container);
        }
    }

    public static class NativeVideoAdRecycler extends RecyclerListViewHolder implements NtvBaseInterface {
        public NativeVideoAdRecycler(View itemView, ViewGroup container) {
            super(itemView, container);
        }
    }
}
