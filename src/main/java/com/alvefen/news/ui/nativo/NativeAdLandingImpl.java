package com.alvefen.news.ui.nativo;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvefen.news.R;

import net.nativo.sdk.ntvadtype.NtvBaseInterface;

/**
 * Nativo's full-page templates (registered with NativoSDK by CMGApplication): the sponsored article's landing page,
 * shown by SponsoredContentFragment, and the full-screen video player.
 */
public class NativeAdLandingImpl {

    public static class NativeLandingPage implements NtvBaseInterface {
        private View adContainerView;
        private WebView contentWebView;
        private TextView titleLabel;
        private TextView authorNameLabel;
        private TextView dateLabel;
        private ImageView authorImageView;
        private ProgressBar progressBar;

        public int getLayout(Context context) {
            return R.layout.nativo_landing_page;
        }

        public void bindViews(View v) {
            adContainerView = v;
            contentWebView = v.findViewById(R.id.nativo_landing_webview);
            titleLabel = v.findViewById(R.id.nativo_landing_title);
            authorNameLabel = v.findViewById(R.id.nativo_landing_author);
            dateLabel = v.findViewById(R.id.nativo_landing_date);
            authorImageView = v.findViewById(R.id.nativo_landing_author_image);
            progressBar = v.findViewById(R.id.nativo_landing_progress);
        }

        public View getAdContainerView() {
            return adContainerView;
        }

        public WebView getContentWebView() {
            return contentWebView;
        }

        public TextView getTitleLabel() {
            return titleLabel;
        }

        public TextView getAuthorNameLabel() {
            return authorNameLabel;
        }

        public TextView getDateLabel() {
            return dateLabel;
        }

        public ImageView getAuthorImageView() {
            return authorImageView;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public boolean contentWebViewShouldScroll() {
            return true;
        }
    }

    public static class FullScreenVideoImpl implements NtvBaseInterface {
        private View adContainerView;
        private TextureView textureView;
        private FrameLayout mediaControllerWrapper;
        private TextView titleLabel;
        private TextView authorLabel;
        private TextView previewTextLabel;
        private TextView currentTimeView;
        private TextView durationTimeView;
        private Button learnMoreButton;
        private Button shareButton;
        private SeekBar seekBar;
        private ImageButton playPauseButton;
        private ImageButton exitButton;
        private ProgressBar progressBar;

        public int getLayout(Context context) {
            return R.layout.nativo_full_screen_video;
        }

        public int getLandscapeLayout(Context context) {
            return R.layout.nativo_full_screen_video;
        }

        public void bindViews(View v) {
            adContainerView = v;
            textureView = v.findViewById(R.id.nativo_video);
            mediaControllerWrapper = v.findViewById(R.id.nativo_media_controller_wrapper);
            titleLabel = v.findViewById(R.id.nativo_video_title);
            authorLabel = v.findViewById(R.id.nativo_video_author);
            previewTextLabel = v.findViewById(R.id.nativo_video_description);
            currentTimeView = v.findViewById(R.id.nativo_current_time);
            durationTimeView = v.findViewById(R.id.nativo_end_time);
            learnMoreButton = v.findViewById(R.id.nativo_learn_more);
            shareButton = v.findViewById(R.id.nativo_share);
            seekBar = v.findViewById(R.id.nativo_seek_bar);
            playPauseButton = v.findViewById(R.id.nativo_play_pause);
            exitButton = v.findViewById(R.id.nativo_exit_fullscreen);
            progressBar = v.findViewById(R.id.nativo_video_progress);
        }

        public View getAdContainerView() {
            return adContainerView;
        }

        public TextureView getTextureView() {
            return textureView;
        }

        public FrameLayout getMediaControllerWrapper() {
            return mediaControllerWrapper;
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

        public TextView getCurrentTimeView() {
            return currentTimeView;
        }

        public TextView getDurationTimeView() {
            return durationTimeView;
        }

        public Button getLearnMoreButton() {
            return learnMoreButton;
        }

        public Button getShareButton() {
            return shareButton;
        }

        public SeekBar getSeekBar() {
            return seekBar;
        }

        public ImageButton getPlayPauseButton() {
            return playPauseButton;
        }

        public ImageButton getExitButton() {
            return exitButton;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }
}
