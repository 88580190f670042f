/*
 * Binds a list of CoreItem videos to thumbnail cells. Each cell loads an image with Picasso, shows
 * the title and an age label, shows a now-playing overlay when its position equals playingIndex,
 * and shows a live badge for "live_streams" items. Tapping a cell calls playVideo, which dismisses
 * the carousel through NavigationPresenter and posts a VideoSelectionEvent on the default EventBus
 * carrying this row's position and rowId. mContext is captured in onCreateViewHolder, so the color
 * lookups in onBindViewHolder and the cast in removeVideo rely on a holder having been created
 * first.
 */
package com.alvefen.news.ui.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.news.R;
import com.alvefen.news.events.VideoSelectionEvent;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.VideoItemHolder> {
    private List<CoreItem> items;
    /**
     * Position of the cell that shows the now-playing overlay, or -1 when no cell in this row
     * shows it.
     */
    private int playingIndex = -1;
    /**
     * Fallback pixel sizes for Picasso resizing, replaced by dimension resources in
     * onAttachedToRecyclerView.
     */
    private int thumbnailWidth = 180;
    private int thumbnailHeight = 101;
    private Context mContext;
    /**
     * Index of this adapter's row in the outer list, copied into every VideoSelectionEvent.
     */
    private int rowPosition;
    /**
     * Stays null until setRowId is called, and is then sent unchanged as the event's row
     * identifier.
     */
    private String rowId;
    private boolean isShowPostTime = false;
    private VideoFragment videoFragment = null;

    VideoCategoryAdapter(List<CoreItem> items, int rowPosition, int playingIndex, boolean isShowPostTime) {
        this.items = items;
        this.rowPosition = rowPosition;
        this.playingIndex = playingIndex;
        this.isShowPostTime = isShowPostTime;
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's root layout parameters are not resolved against the
        // parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_thumbnail, null);
        // Kept for later resource lookups and the Activity cast in removeVideo.
        mContext = parent.getContext();
        return new VideoItemHolder(itemView);
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        thumbnailWidth = (int) recyclerView.getResources().getDimension(R.dimen.video_thumbnail_width);
        thumbnailHeight = (int) recyclerView.getResources().getDimension(R.dimen.video_thumbnail_height);
    }

    @Override
    public void onBindViewHolder(final VideoItemHolder holder, final int position) {
        final CoreItem item = items.get(position); //get the items from items list

        String imagePath = "";
        // The first video's image URL wins, then the item's first image, and otherwise the path
        // stays empty and the placeholder is used.
        if (item.getVideos() != null && item.getVideos().size() > 0 && item.getVideos().get(0).getImage() != null && item.getVideos().get(0).getImage().getUrl() != null && item.getVideos().get(0).getImage().getUrl().length() > 0) {
            imagePath = item.getVideos().get(0).getImage().getUrl();
        } else if (item.getImages() != null && item.getImages().size() > 0 && item.getImages().get(0).getUrl() != null && item.getImages().get(0).getUrl().length() > 0) {
            imagePath = item.getImages().get(0).getUrl();
        }

        // imagePath is never null here, so an empty string is the only "no image" case.
        if (imagePath != null && !imagePath.isEmpty()) {
            Picasso.get().load(imagePath).resize(thumbnailWidth, thumbnailHeight).into(holder.thumbnail, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    // On a failed download, the placeholder replaces whatever the recycled view
                    // still showed.
                    holder.thumbnail.setImageResource(R.drawable.image_placeholder);
                }
            });
        } else {
            Picasso.get().load(R.drawable.image_placeholder).resize(thumbnailWidth, thumbnailHeight).into(holder.thumbnail);
        }

        String title = item.getTitle();

        //DATE TEST--POST TIME LOGIC
        String pubdateStr = item.getLast_edit_date();
        // The last edit date is preferred, and an empty string is treated the same as a missing
        // one.
        if (pubdateStr == null || pubdateStr.equals("")) {
            pubdateStr = item.getPub_date();
        }

        // Uses English names so that day and month abbreviations parse regardless of the device
        // locale.
        SimpleDateFormat inFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

        // The label is hidden when there is no date or when the row disables post times (live
        // rows).
        if (pubdateStr != null && isShowPostTime) {
            try {
                holder.postTime.setVisibility(View.VISIBLE);

                Date parsed = inFormat.parse(pubdateStr);
                long diff = System.currentTimeMillis() - parsed.getTime();

                // Later checks overwrite earlier text, so the largest matching unit wins: for a
                // diff of 5,400,000 ms, min is 90 and the text becomes "1h"; for 2,880 minutes,
                // day is 2 and the text becomes "2d".
                int min = (int) (diff / 60000);
                int day = min / 1440; //1440 min per day

                holder.postTime.setText(min + "m");

                if (min < 1) {
                    int sec = (int) (diff / 1000);
                    holder.postTime.setText(sec + "s");
                }
                if (min >= 60) { //60 minutes to hour
                    int hour = min / 60;
                    holder.postTime.setText(hour + "h");
                }
                // Because a day is 1440 minutes, this is the same test as day >= 1.
                if (min / 60 >= 24) {
                    holder.postTime.setText(day + "d");
                }

                // Items younger than 30 minutes get a separate color, set on every bind because
                // views are recycled.
                if (min < 30) {
                    holder.postTime.setTextColor(mContext.getResources().getColor(R.color.post_time_30));
                } else {
                    holder.postTime.setTextColor(mContext.getResources().getColor(R.color.post_time));
                }

                // Only four or more whole days hides the label, so a 3-day-old item still shows
                // "3d".
                if (day > 3) {
                    holder.postTime.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                holder.postTime.setVisibility(View.GONE);
            }
        } else {
            holder.postTime.setVisibility(View.GONE);
        }

        //set the now playing title to view
        holder.titleText.setText(title);

        // The listener captures the bound position and asks for a manual, non-autoplay start.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                playVideo(position, false,  true);
            }
        });

        // Both branches set the overlay visibility explicitly, because a recycled holder may carry
        // the previous cell's state.
        if (playingIndex == position) {
            holder.nowPlayingText.setVisibility(View.VISIBLE);
            holder.nowPlayingSlate.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.nowPlayingText.setVisibility(View.INVISIBLE);
            holder.nowPlayingSlate.setVisibility(View.INVISIBLE);
        }

        if (item.getDatasource_name() != null && item.getDatasource_name().equals("live_streams")) {
            holder.liveView.setVisibility(View.VISIBLE);
        } else {
            holder.liveView.setVisibility(View.GONE);
        }
    }

    int getNowPlayingIndex(){
        return playingIndex;
    }

    /**
     * Does not redraw anything, so the caller must notify the adapter afterwards.
     */
    void setNowPlayingIndex(int playingIndex){
        this.playingIndex = playingIndex;
    }

    /**
     * Does not change playingIndex itself; the overlay moves only when setNowPlayingIndex is
     * called and the adapter is refreshed, as VideoListCategoryAdapter.showNowPlaying does.
     */
    public void playVideo(int position, boolean autoPlay, boolean manualPlayer){
        // Remove any existing videofragment
        if(videoFragment != null){
            removeVideo();
        }

        // if we have a carousel displayed, remove it
        if(NavigationPresenter.isCarouselShowing()){
            NavigationPresenter.removeCarousel();
        }

        VideoSelectionEvent videoSelectionEvent = new VideoSelectionEvent();
        // The event carries the cell position, row index, row id and the autoplay and manual
        // flags.
        videoSelectionEvent.setInit(false);
        videoSelectionEvent.setPosition(position);
        videoSelectionEvent.setRow(rowPosition);
        videoSelectionEvent.setWasManualPlayer(manualPlayer);
        videoSelectionEvent.setAutoPlay(autoPlay);
        videoSelectionEvent.setRowIdentifier(rowId);
        EventBus.getDefault().post(videoSelectionEvent);
    }

    /**
     * Requires mContext to be an Activity and uses its framework FragmentManager.
     */
    public void removeVideo(){
        if(videoFragment != null) {
            ((Activity) mContext).getFragmentManager().beginTransaction().remove(videoFragment).commit();
        }
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRowId() {
        return rowId;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return (null != items ? items.size() : 0);
    }

    /**
     * Looks up the cell's child views once per inflated layout.
     */
    class VideoItemHolder extends RecyclerView.ViewHolder{
        private ImageView thumbnail;
        TextView nowPlayingText;
        TextView titleText;
        View nowPlayingSlate;
        RelativeLayout liveView;
        TextView postTime;

        VideoItemHolder (View itemView){
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.iv_item);
            this.nowPlayingText = itemView.findViewById(R.id.now_playing_view);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.liveView = itemView.findViewById(R.id.live_view);
            this.nowPlayingSlate = itemView.findViewById(R.id.now_playing_slate);
            this.postTime = itemView.findViewById(R.id.post_time);
        }
    }

}
