/*
 * Fetches the story items for a deep-link URL through MappingManager on an IO thread and hands
 * them to the main thread. There they are posted as a sticky DeepLinkStoryEvent, so a screen that
 * registers on EventBus later still receives the latest list. A separate flag records whether the
 * app was opened through a deep link.
 */
package com.alvefen.news.manager.deeplinking;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.events.DeepLinkStoryEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeepLinkManager {

    /**
     * Replaced on every getDeepLinkStory call; the completion and error callbacks unsubscribe
     * whichever subscription is stored here at that moment.
     */
    private Subscription storySubscription;
    private static DeepLinkManager deepLinkManager;
    private boolean appOpenViaDeepLink = false;

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static DeepLinkManager getInstance() {
        if (null == deepLinkManager) {
            deepLinkManager = new DeepLinkManager();
        }
        return deepLinkManager;
    }

    public void getDeepLinkStory(String url) {
        // The URL is looked up against the fixed feed name "story_deep_link_feed"; each emitted
        // list becomes one event.
        storySubscription = MappingManager.getInstance().getDeepLinkCoreItems(url, "story_deep_link_feed")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(coreItems -> onNext(coreItems), e -> onFailure(e), () -> onSuccess());
    }

    private void onSuccess() {
        storySubscription.unsubscribe();
    }

    private void onFailure(Throwable e) {
        storySubscription.unsubscribe();
    }

    private void onNext(List<CoreItem> coreList) {
        // A sticky post keeps the last event on the bus, so a subscriber that registers after the
        // load still gets the list.
        EventBus.getDefault().postSticky(
                new DeepLinkStoryEvent(coreList));
    }

    public boolean isAppOpenViaDeepLink() {
        return appOpenViaDeepLink;
    }

    public void setAppOpenViaDeepLink(boolean appOpenViaDeepLink) {
        this.appOpenViaDeepLink = appOpenViaDeepLink;
    }

}
