package com.alvefen.news.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvefen.cms.entity.core.WebSelection;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.news.R;
import com.alvefen.news.entities.breaking_news.BreakingNewsResponse;
import com.alvefen.news.entities.breaking_news.News;
import com.alvefen.news.entities.core.NewsSelection;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.DeepLinkToVideoList;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.pager.InfinitePagerAdapter;
import com.alvefen.news.ui.splash.SplashActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class BreakingNewsAdapter extends InfinitePagerAdapter {
    TextView breakingNewsText;
    RelativeLayout entireBreakingHeader;
    View itemView;
    /**
     * Context used to inflate banners, read string resources and launch the deep-link flow.
     */
    private Context mContext;
    /**
     * Each element is either a BreakingNewsResponse or a List of CoreItem. getView and
     * getItemCount both branch on that, and anything else in the non-breaking branch is cast to a
     * list.
     */
    private ArrayList<Object> responses;

    public BreakingNewsAdapter(Context context, ArrayList responses) {
        mContext = context;
        this.responses = responses;
    }

    public static String[] extractLinks(String deepLinkScheme, String text) {
        List<String> links = new ArrayList<String>();
        Matcher m = Pattern.compile("\\(?\\b(" + deepLinkScheme + "://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]")
                .matcher(text);
        while (m.find()) {
            String url = m.group();
            links.add(url);
        }
        String[] stringArray = new String[links.size()];
        return links.toArray(stringArray);
    }

    /**
     * Builds a fresh banner on every call and ignores the recycled view, then walks the whole
     * response list, so the last usable response decides the text and the click action.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View view, ViewGroup container) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.new_breaking_bar, null);

        breakingNewsText = itemView.findViewById(R.id.breakingNewsTextView);
        entireBreakingHeader = itemView.findViewById(R.id.breakingNewsHeader);

        for (int i = 0; i < responses.size(); i++) {
            if (responses.get(i) instanceof BreakingNewsResponse) {
                // subList(position, position + 1) picks out only the news entry at this page. Each
                // break below leaves this one-item loop, not the outer loop over responses.
                for (News news : ((BreakingNewsResponse) responses.get(i)).news.subList(position, position + 1)) {
                    DateTime endDate = null;
                    try {
                        // Expiry must parse with an offset pattern such as "+05:00". If it fails
                        // to parse, the break skips this entry entirely and the banner keeps
                        // whatever an earlier response set.
                        endDate = new DateTime(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").parseDateTime(news.expires));
                    } catch (Exception e) {
                        break;
                    }
                    DateTime startDate = null;
                    try {
                        // A missing or unparseable start time leaves startDate null, and the check
                        // below then treats the item as already started.
                        startDate = new DateTime(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").parseDateTime(news.content.time));
                    } catch (Exception e) {

                    }

                    // Hides the banner if the item has expired, has not started yet, or is not of
                    // type "breaking". For example, an item whose expiry is one hour in the past
                    // is gone even if everything else matches.
                    if (!endDate.isAfter(DateTime.now()) || (startDate != null && !startDate.isBefore(DateTime.now())) || !news.headline_type.equalsIgnoreCase("breaking")) {
                        itemView.setVisibility(View.GONE);
                    } else {
                        // Story-like content gets rebuilt as a single CoreItem on click. The
                        // banner's visibility is not changed on this path.
                        if (news.content_type.equalsIgnoreCase("story") || news.content_type.equalsIgnoreCase("ap story") || news.content_type.equalsIgnoreCase("blog entry")) {
                            breakingNewsText.setText(news.headline);
                            entireBreakingHeader.setOnClickListener(view1 -> {
                                CoreItem coreItem = new CoreItem();
                                if (news.content.author != null) {
                                    coreItem.setAuthor(new String(news.content.author));
                                }
                                if (news.content.description != null) {
                                    coreItem.setFull_text(new String(news.content.description));
                                }
                                if (news.content.time != null) {
                                    // Times that contain "Z" are kept as is. Otherwise the last
                                    // six characters are taken to be an offset and replaced with
                                    // "Z", so "12:00:00-05:00" becomes "12:00:00Z".
                                    if (news.content.time.contains("Z")) {
                                        coreItem.setPub_date(new String(news.content.time));
                                    } else {
                                        coreItem.setPub_date(new String(news.content.time).substring(0, news.content.time.length() - 6) + "Z");
                                    }
                                }
                                if (news.content.media_url != null) {
                                    coreItem.setLink(news.content.media_url);
                                }
                                if (news.content.title != null) {
                                    coreItem.setTitle(new String(news.content.title));
                                }
                                if (news.content.link != null) {
                                    coreItem.setCanonical_url(new String(news.content.link));
                                }

                                // NewsSelection is given a one-item list opened at index 0, with
                                // "topstories" and the banner ad unit id as extra arguments.
                                LinkedList<CoreItem> linkedList = new LinkedList<CoreItem>();
                                linkedList.add(coreItem);

                                // Without a description the click builds the item but posts
                                // nothing.
                                if (news.content.description != null) {
                                    EventBus.getDefault().post(NewsSelection.newInstance(0, linkedList,
                                            false, itemView, "topstories", mContext.getResources().getString(R.string.banner_ad_unit_id)));
                                }

                            });

                            break;
                        } else if (news.content_type.equalsIgnoreCase("video")) {
                            Log.d("TAG", "VIDEO BREAK NEWS:" + news.content.link + " " + news.headline + " ");
                            breakingNewsText.setText(news.headline);
                            entireBreakingHeader.setOnClickListener(view1 -> {

                                VideoSelection videoSelection = VideoSelection.newInstance(news.content.link, news.headline, false, null, true);
                                EventBus.getDefault().post(videoSelection);
                            });

                            itemView.setVisibility(View.VISIBLE);
                            break;
                        } else if (news.content_type.equalsIgnoreCase("none")) {
                            breakingNewsText.setText(news.headline);
                            // Headline-only content clears any listener left from an earlier
                            // response, so tapping does nothing.
                            entireBreakingHeader.setOnClickListener(null);

                            itemView.setVisibility(View.VISIBLE);
                            break;
                        } else if (news.content_type.equalsIgnoreCase("Topic Section") || news.content_type.equalsIgnoreCase("Section") || news.content_type.equalsIgnoreCase("Link")) {
                            breakingNewsText.setText(news.headline);
                            entireBreakingHeader.setOnClickListener(view1 -> EventBus.getDefault().post(WebSelection.newInstance(news.content.link, "breaking_news", null)));

                            itemView.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            // Unrecognised content types leave the text and listener untouched.
                            break;
                        }
                    }
                }
            } else
                try {

                    // Any non-breaking element is assumed to be a CoreItem list. A wrong type or a
                    // position past its end throws, and the catch below only logs the exception
                    // before moving on to the next response.
                    final List<CoreItem> coreItemList = (List<CoreItem>) responses.get(i);


                    // All lookups use the page position directly, with no offset for items counted
                    // from earlier responses.
                    breakingNewsText.setText(coreItemList.get(position).getTitle());

                    entireBreakingHeader.setOnClickListener(view1 -> {
                        // Closes an open carousel before any navigation happens.
                        if (NavigationPresenter.isCarouselShowing()) {
                            NavigationPresenter.removeCarousel();
                        }
                        // The click handler checks these cases in order. A video or livestream
                        // item that has videos deep-links to the video list by the first video's
                        // provider id. Any other item with videos opens as news. A livestream item
                        // without videos but with a canonical URL deep-links by that URL. Text
                        // containing the deep-link marker is routed through SplashActivity.
                        // Anything else opens as a one-item news selection.
                        if ((coreItemList.get(position).getItem_class().equals("video") || coreItemList.get(position).getItem_class().equals("livestream")) && coreItemList.get(position).getVideos().size() > 0) {
                            Log.d("TAG", "VIDEO BREAK NEWS2:" + coreItemList.get(position) + " " + ((CoreVideo) coreItemList.get(position).getVideos().get(0)).getProvider_id() + " ");
                            EventBus.getDefault().post(new DeepLinkToVideoList(((CoreVideo) coreItemList.get(position).getVideos().get(0)).getProvider_id()));
                        } else if (coreItemList.get(position).getVideos().size() > 0) {
                            Log.d("TAG", "VIDEO BREAK NEWS3:" + coreItemList.get(position) + " " + ((CoreVideo) coreItemList.get(position).getVideos().get(0)).getProvider_id() + " ");
                            LinkedList<CoreItem> itemList = new LinkedList<>();
                            itemList.add(coreItemList.get(position));

                            EventBus.getDefault().post(NewsSelection.newInstance(0, itemList,
                                    false, itemView, "topstories", mContext.getResources().getString(R.string.banner_ad_unit_id)));

                        } else if (coreItemList.get(position).getCanonical_url() != null && coreItemList.get(position).getItem_class().equals("livestream")) {

                            EventBus.getDefault().post(new DeepLinkToVideoList(coreItemList.get(position).getCanonical_url()));

                        } else if (coreItemList.get(position).getFull_text().contains("newsapp://deeplink/")) {
                            // The scheme comes from resources, while the marker check above uses a
                            // fixed literal.
                            String deepLinkScheme = mContext.getResources().getString(R.string.deeplinkScheme);
                            String[] urls = extractLinks(deepLinkScheme, coreItemList.get(position).getFull_text());
                            // Only the first extracted link is used. If none match the scheme
                            // pattern, the click does nothing.
                            if (urls.length > 0) {
                                Intent deepLinkIntent = new Intent(mContext, SplashActivity.class);
                                deepLinkIntent.setData(Uri.parse(urls[0]));
                                SplashActivity.doDeepLinkFromIntent(mContext, deepLinkIntent);
                            }

                        } else {
                            Log.d("TAG", "VIDEO BREAK NEWS4: urls: " + coreItemList.get(position).getCanonical_url() + " " + coreItemList.get(position).getDaiUrl());
                            LinkedList<CoreItem> itemList = new LinkedList<>();
                            itemList.add(coreItemList.get(position));

                            EventBus.getDefault().post(NewsSelection.newInstance(0, itemList,
                                    false, itemView, "topstories", mContext.getResources().getString(R.string.banner_ad_unit_id)));
                        }
                    });

                } catch (Exception e) {
                    // The log message names only index errors, but every exception from this
                    // branch, including a failed cast, ends up here.
                    Log.i("BREAKINGADAPTER", "Breaking news adapter index out of bounds");
                }

        }
        // Gives the root view an empty click handler, which consumes taps outside the header.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return itemView;
    }

    /**
     * Total count across all responses. For example, a breaking response with 2 news entries and a
     * list of 3 items gives 5. Elements that are not BreakingNewsResponse are cast to ArrayList,
     * so any other list type throws here.
     */
    @Override
    public int getItemCount() {
        int numberOfItems = 0;
        for (int i = 0; i < responses.size(); i++) {
            if (responses.get(i) instanceof BreakingNewsResponse) {
                List<News> newsItems = ((BreakingNewsResponse) responses.get(i)).news;
                for (int j = 0; j < newsItems.size(); j++) {
                    numberOfItems++;
                }
            } else {
                ArrayList<Object> coreItems = (ArrayList<Object>) responses.get(i);
                for (int j = 0; j < coreItems.size(); j++) {
                    numberOfItems++;
                }
            }
        }
        return numberOfItems;
    }

    /**
     * The title pairs the position with the number of responses, not the number of items. Position
     * 2 with three responses gives "2 /3".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position) + " /" + responses.size();
    }
}
