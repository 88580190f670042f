/*
 * Row of the nested related-stories list that shows a story's image and title. A tap loads that
 * story through a deep-link feed. On click, the "story_deep_link_feed" data source is looked up
 * and copied with the story's guid appended to its path. The copy is passed to getCoreItems on the
 * io scheduler, and each list of CoreItem it emits is posted as a sticky DeepLinkStoryEvent.
 */
package com.alvefen.news.ui.story.related_stories;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreRelatedContent;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.events.DeepLinkStoryEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RelatedStoriesSubItemViewHolder extends RecyclerView.ViewHolder {

    protected ImageView relatedImage;
    protected TextView description;

    public RelatedStoriesSubItemViewHolder(View itemView) {
        super(itemView);

        relatedImage = itemView.findViewById(R.id.relatedContentImageView);
        description = itemView.findViewById(R.id.relatedContentTextView);
    }

    public void bindData(final CoreRelatedContent coreRelatedContent) {

        // Image
        if(coreRelatedContent.getImage() != null) {

            // fit() waits until the ImageView has been measured. If loading fails, the placeholder
            // is set again, so the row never ends up blank.
            Picasso.get().load(coreRelatedContent.getImage().getUrl()).placeholder(R.drawable.image_placeholder).fit().centerInside().into(relatedImage, new Callback() {
                @Override
                public void onSuccess() { }

                @Override
                public void onError(Exception e) {
                    relatedImage.setImageResource(R.drawable.image_placeholder);
                }
            });

        } else {

            relatedImage.setImageResource(R.drawable.image_placeholder);
        }

        description.setText(coreRelatedContent.getTitle());

        itemView.setOnClickListener(null);
        // Each bind replaces the listener, so a recycled row opens only the story it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Observable<List<CoreItem>> listObservable= MappingManager.getInstance().getDataSource("story_deep_link_feed").map(dataSource -> {
                    DataSourceModel newSource = new DataSourceModel();
                    DataSourceModel.DataSource deepLinkFeed = newSource.new DataSource();
                    // The data source's fields are copied into a new DataSource so that only the
                    // copy's path changes. A path P and guid G yield P followed directly by G.
                    deepLinkFeed.setPath(new String(dataSource.getPath()));
                    deepLinkFeed.setAdTag(new String(dataSource.getAdTag()));
                    deepLinkFeed.setBaseUrl(new String(dataSource.getBaseUrl()));
                    deepLinkFeed.setName(new String(dataSource.getName()));
                    deepLinkFeed.setSource(new String(dataSource.getSource()));
                    deepLinkFeed.setType(new String(dataSource.getType()));
                    deepLinkFeed.setPath(deepLinkFeed.getPath()+coreRelatedContent.getGuid());

                    return deepLinkFeed;
                }).concatMap(deepLinkFeed ->
                        MappingManager.getInstance().getCoreItems(deepLinkFeed)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

                // The subscription is not stored, so every tap starts a separate request.
                listObservable.subscribe(coreItems -> relatedContentOnNext(coreItems), throwable -> relatedContentOnFailure(throwable), () -> relatedContentOnCompleted());
            }
        });
    }

    private void relatedContentOnNext(List<CoreItem> coreItems) {

        // Each emitted list replaces the previous sticky DeepLinkStoryEvent on the bus.
        EventBus.getDefault().postSticky(new DeepLinkStoryEvent(coreItems));
    }

    /**
     * Passing an error consumer, even an empty one, keeps RxJava from raising
     * OnErrorNotImplementedException when the feed request fails.
     */
    private void relatedContentOnFailure(Throwable throwable) {
    }

    private void relatedContentOnCompleted() {
    }
}
