/*
 * Carries the list of CoreItem entries for a deep-linked story. The list is held by reference and
 * can be swapped through a setter that returns this for chaining.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.List;

public class NavigateToDeepLinkStoryEvent {

	private List<CoreItem> coreItems;

	public NavigateToDeepLinkStoryEvent(List<CoreItem> coreItems) {
		this.coreItems = coreItems;
	}

	public List<CoreItem> getCoreItems() {
		return coreItems;
	}

	public NavigateToDeepLinkStoryEvent setCoreItems(List<CoreItem> coreItems) {
		this.coreItems = coreItems;
		return this;
	}
}
