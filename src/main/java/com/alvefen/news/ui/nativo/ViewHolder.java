package com.alvefen.news.ui.nativo;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.R;

import net.nativo.sdk.ntvadtype.NtvBaseInterface;

import java.text.DateFormat;
import java.util.Date;

/**
 * Nativo's in-feed ad templates (registered with NativoSDK by CMGApplication): the SDK inflates getLayout(),
 * calls bindViews() and fills the views the getters return. The *Recycler holders are the list rows
 * (HeaderRecyclerAdapter, HeaderSubCategoryRecyclerAdapter) an ad is placed in.
 */
public class ViewHolder {

    public static class NativeAd implements NtvBaseInterface {
        private View adContainerView;
        private TextView titleLabel;
        private TextView authorLabel;
        private TextView previewTextLabel;
        private TextView dateLabel;
        private TextView sponsoredTag;
        private ImageView previewImageView;
        private ImageView authorImageView;
        private ImageView adChoicesImageView;

        public int getLayout(Context context) {
            return R.layout.nativo_native_article;
        }

        public void bindViews(View v) {
            adContainerView = v;
            titleLabel = v.findViewById(R.id.nativo_article_title);
            authorLabel = v.findViewById(R.id.nativo_article_author);
            previewTextLabel = v.findViewById(R.id.nativo_article_preview);
            dateLabel = v.findViewById(R.id.nativo_article_date);
            sponsoredTag = v.findViewById(R.id.nativo_sponsored_tag);
            previewImageView = v.findViewById(R.id.nativo_article_image);
            authorImageView = v.findViewById(R.id.nativo_article_author_image);
            adChoicesImageView = v.findViewById(R.id.nativo_adchoices);
        }

        public View getAdContainerView() {
            return adContainerView;
        }

        public TextView getTitleLabel() {
            return titleLabel;
        }

        public TextView getAuthorLabel() {
            return authorLabel;
        }

        public TextView getPreviewTextLabel() {
            return previewTextLabel;
        }

        public TextView getDateLabel() {
            return dateLabel;
        }

        public ImageView getPreviewImageView() {
            return previewImageView;
        }

        public ImageView getAuthorImageView() {
            return authorImageView;
        }

        public ImageView getAdChoicesImageView() {
            return adChoicesImageView;
        }

        public void displaySponsoredIndicators(boolean isSponsored) {
            if (sponsoredTag != null) {
                sponsoredTag.setVisibility(isSponsored ? View.VISIBLE : View.GONE);
            }
        }

        public String formatDate(Date date) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        }
    }

    public static class NativeVideoAd implements NtvBaseInterface {
        private View adContainerView;
        private View rootView;
        private TextureView textureView;
        private ImageView previewImage;
        private ImageView playButton;
        private ImageView restartButton;
        private ImageView muteIndicator;
        private ImageView adChoicesImageView;
        private ProgressBar progressBar;
        private TextView titleLabel;
        private TextView authorLabel;
        private TextView sponsoredTag;

        public int getLayout(Context context) {
            return R.layout.nativo_video_layout;
        }

        public void bindViews(View v) {
            adContainerView = v;
            rootView = v.findViewById(R.id.nativo_video_container);
            textureView = v.findViewById(R.id.nativo_video);
            previewImage = v.findViewById(R.id.nativo_preview_image);
            playButton = v.findViewById(R.id.nativo_play);
            restartButton = v.findViewById(R.id.nativo_restart);
            muteIndicator = v.findViewById(R.id.nativo_mute_indicator);
            adChoicesImageView = v.findViewById(R.id.nativo_adchoices);
            progressBar = v.findViewById(R.id.nativo_video_progress);
            titleLabel = v.findViewById(R.id.nativo_video_title);
            authorLabel = v.findViewById(R.id.nativo_video_author);
            sponsoredTag = v.findViewById(R.id.nativo_sponsored_tag);
        }

        public View getAdContainerView() {
            return adContainerView;
        }

        public View getRootView() {
            return rootView;
        }

        public TextureView getTextureView() {
            return textureView;
        }

        public ImageView getPreviewImage() {
            return previewImage;
        }

        public ImageView getPlayButton() {
            return playButton;
        }

        public ImageView getRestartButton() {
            return restartButton;
        }

        public ImageView getMuteIndicator() {
            return muteIndicator;
        }

        public ImageView getAdChoicesImageView() {
            return adChoicesImageView;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public TextView getTitleLabel() {
            return titleLabel;
        }

        public TextView getAuthorLabel() {
            return authorLabel;
        }

        public void displaySponsoredIndicators(boolean isSponsored) {
            if (sponsoredTag != null) {
                sponsoredTag.setVisibility(isSponsored ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** A list row that holds a Nativo ad; the container is the list the ad is placed in. */
    public static class RecyclerListViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup container;

        public RecyclerListViewHolder(View itemView, ViewGroup container) {
            super(itemView);
            this.container = container;
        }

        public ViewGroup getContainer() {
            return container;
        }
    }

    public static class NativeAdRecycler extends RecyclerListViewHolder implements NtvBaseInterface {
        private final NativeAd nativeAd = new NativeAd();

        public NativeAdRecycler(View itemView, ViewGroup container) {
            super(itemView, container);
            nativeAd.bindViews(itemView);
        }

        public NativeAd getNativeAd() {
            return nativeAd;
        }
    }

    public static class NativeVideoAdRecycler extends RecyclerListViewHolder implements NtvBaseInterface {
        private final NativeVideoAd nativeVideoAd = new NativeVideoAd();

        public NativeVideoAdRecycler(View itemView, ViewGroup container) {
            super(itemView, container);
            nativeVideoAd.bindViews(itemView);
        }

        public NativeVideoAd getNativeVideoAd() {
            return nativeVideoAd;
        }
    }
}
