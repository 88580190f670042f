/*
 * A list item for a FlexibleAdapter that shows an end slate after a video. Each bind puts the
 * video's title into the holder, sets the slate's height, and wires three buttons that post events
 * on the default EventBus. Replay resets a static flag on VideoHeaderViewHolder and then posts
 * ReplayVideoEvent. Share posts ShareEvent. Watch live loads live_streams items and posts a
 * VideoSelection built from the first item.
 */
package com.alvefen.news.ui.story.header.end_slate;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.ReplayVideoEvent;
import com.alvefen.news.events.ShareEvent;
import com.alvefen.news.ui.story.header.anvato.VideoHeaderViewHolder;
import com.alvefen.news.ui.video.VideoUtil;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EndSlateStoryItem extends AbstractFlexibleItem<EndSlateHeaderViewHolder> {

    /**
     * A random id is made for each instance, and equals and hashCode use only this id, so two
     * items made from the same CoreVideo still count as different items to the adapter.
     */
    protected String id = UUID.randomUUID().toString();
    private CoreVideo coreVideo;
    /**
     * Set to the holder's content view on every bind, so it always points at the view from the
     * most recent bind.
     */
    public View endView;
    /**
     * Written into endslateLayout's layout params height on every bind, which overrides the height
     * given in the layout file.
     */
    private int height;

    public EndSlateStoryItem(CoreVideo coreVideo, int height) {
        this.coreVideo = coreVideo;
        this.height = height;
    }

    public CoreVideo getCoreVideo() {
        return coreVideo;
    }

    public void setCoreVideo(CoreVideo coreVideo) {
        this.coreVideo = coreVideo;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (o instanceof EndSlateStoryItem) {
            EndSlateStoryItem inItem = (EndSlateStoryItem) o;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, EndSlateHeaderViewHolder holder, int position, List payloads) {
        // Payloads are ignored, so a partial update still rebinds the title, height and all three
        // listeners.
        bindData(holder);
    }

    @Override
    public EndSlateHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new EndSlateHeaderViewHolder(view, adapter);
    }

    private void bindData(EndSlateHeaderViewHolder holder) {
        holder.videoTitle.setText(getCoreVideo().getTitle());
        ViewGroup.LayoutParams layoutParams = holder.endslateLayout.getLayoutParams();
        layoutParams.height = height;
        holder.endslateLayout.setLayoutParams(layoutParams);

        holder.replayButtonLayout.setOnClickListener(null);
        endView = holder.getContentView();
        holder.replayButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the event is posted, so subscribers that handle the
                // replay see it already reset.
                VideoHeaderViewHolder.actualContentStartmark = false;
                EventBus.getDefault().post(new ReplayVideoEvent());
            }
        });

        holder.shareButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareEvent());
            }
        });

        holder.watchLiveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("EndSlateViewHolder", "watch live2");
                // The lookup runs on the IO scheduler, and its callbacks run on the main thread,
                // so VideoSelection is posted from the UI thread.
                MappingManager.getInstance().getCoreItems("live_streams", "1")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<CoreItem>>() {
                            // Collects the items from every onNext call, and they are used only
                            // once the stream completes.
                            LinkedList<CoreItem> coreItems = new LinkedList<>();

                            @Override
                            public void onCompleted() {
                                Log.d("ENDslateVieHolder", "on completed " + coreItems.size());
                                // If the stream completes with no items, nothing is posted and the
                                // button has no visible effect.
                                if (coreItems.size() > 0) {
                                    VideoSelection videoSelection;
                                    String firstVideoLiveStream = VideoUtil.getFirstVideoLiveStream(coreItems);
                                    if (firstVideoLiveStream != null) {
                                        // The stream string comes from VideoUtil, but the title,
                                        // and the item set below, are always taken from the first
                                        // element of coreItems.
                                        videoSelection = VideoSelection.newInstance(firstVideoLiveStream, coreItems.get(0).getTitle(), false, null, false, null);
                                        videoSelection.setItem(coreItems.get(0));
                                        EventBus.getDefault().post(videoSelection);
                                    }
                                }


                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request is only logged, and no VideoSelection is
                                // posted.
                                Log.d("Main", "on error");
                            }

                            @Override
                            public void onNext(List<CoreItem> items) {
                                Log.d("EndSlateStoryItem", "on next "+items.size());
                                coreItems.addAll(items);
                            }
                        });


            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.end_slate_header_item;
    }


}
