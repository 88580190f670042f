/*
 * Shows one story body as a WebView list item and connects that WebView to app events. Binding
 * fills the holder's WebView either from a URL or from fullText, which modifyHtml wraps in a page
 * header with sizing and theme colors. Link taps, video loads and the page-finished signal leave
 * as EventBus posts. The item registers itself with the default EventBus when its holder is
 * created, and every handler acts on the webs field set at bind time; unregister destroys that
 * WebView and drops the subscription.
 */
package com.alvefen.news.ui.story;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvefen.cms.entity.core.WebSelection;
import com.alvefen.news.R;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.events.CollapseVideoEvent;
import com.alvefen.news.events.ControlWebviewEvent;
import com.alvefen.news.events.MMCVideoPlayerClick;
import com.alvefen.news.events.StoryPageLoadedEvent;
import com.alvefen.news.events.UnregisterStoryItems;
import com.alvefen.news.events.VideoEmbedPauseEvent;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.utils.StoryUtils;
import com.alvefen.news.utils.Utils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoryItem extends AbstractFlexibleItem<StoryViewHolder> {

    private static final String TAG = StoryItem.class.getSimpleName();
    /**
     * The WebView of the most recently bound holder; null before the first bind and again after
     * unregister.
     */
    public WebView webs;
    /**
     * Random per instance, so equality and hashing go by instance: two items with the same text
     * and URL are still unequal.
     */
    protected String id = UUID.randomUUID().toString();
    protected boolean activated = true;
    protected int itemType;
    private String fullText;
    private String url;
    private String guid;
    private String domain;
    /**
     * Set when any video resource is seen loading and never cleared in this class; it gates both
     * reload handlers.
     */
    private boolean aVideoWasPlayed = false;

    public StoryItem(String fullText, String url, String guid, String domain) {
        this.fullText = fullText;
        this.url = url;
        this.guid = guid;
        this.domain = domain;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StoryItem) {
            StoryItem inItem = (StoryItem) o;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, StoryViewHolder holder,
                               int position, List payloads) {
        bindData(holder);
    }

    /**
     * The isRegistered check matters because EventBus throws when an already registered subscriber
     * registers again, and this runs each time a holder is created.
     */
    @Override
    public StoryViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return new StoryViewHolder(view, adapter);
    }

    public WebView GetWebView(){
        return this.webs;
    }

    /**
     * This modifies the html to set the correct font and text color
     */
    private String modifyHtml(String htmlString) {
        // Screen metrics and colors come from the bound WebView's context, so without one, or with
        // null text, the input is returned unchanged. ww is screen width divided by density, less
        // 40, and hh is 60% of ww: width 1080 at density 3.0 gives ww 320 and hh 192.
        if (webs != null && htmlString != null) {
            int ww = (int) ((Utils.getScreenWidth(webs.getContext()) / Utils.getScreenDensity(webs.getContext())) - 40);
            int hh = (int)(ww*.60);
            boolean isWakelet = htmlString.contains("class=\"wakeletEmbed\"");

            String htmlHeader;
            // Plain content gets width rules for tables, images and iframes; content with
            // ampiframe also sets iframe height and body wrapping; isWakelet content gets a bare
            // head. In the formats %% yields a literal percent sign, and %1$s and %2$s take ww and
            // hh.
            if (!htmlString.contains("ampiframe") && !isWakelet) {
                htmlHeader = String.format("<html><head><link href='https://fonts.googleapis.com/css?family=Roboto'><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /><meta content=\"minimum-scale=1.0, width=device-width, " +
                                "maximum-scale=0.9, user-scalable=no\" name=\"viewport\" /><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0, " +
                                "maximum-scale=1.0\"/><style type=\"text/css\">table {width:100%%;} img {width: 100%%; height: auto;}" +
                                "iframe {background-color: white;width: %1$s !important; }</style></head>",
                        ww);
            } else if (!isWakelet) {
                htmlHeader = String.format(
                        "<html><head><link href = 'https://fonts.googleapis.com/css?family=Roboto'><meta content =\"text/html; charset=utf-8\" " +
                                "http-equiv=\"Content-Type\" /><meta content =\"minimum-scale=1.0, width=device-width, maximum-scale=0.9, user-scalable=no\" " +
                                "name=\"viewport\" /><meta name =\"viewport\" content=\"width=device-width, minimum-scale=1.0, maximum-scale=1.0\"/> " +
                                "<style type =\"text/css\">body { width:100 %%;word - wrap:break -word; height:auto;margin:0;}" +
                                "iframe {background-color: white;width: %1$s !important;height: %2$s}</style ></head > ",
                        ww, hh);
            } else {
                htmlHeader = "<html><head></head>";
            }

            // set colors in HTML
            String backgroundColor = Utils.convertColorToHex(R.color.main_background, this.webs.getContext());
            String fontColor = Utils.convertColorToHex(R.color.font_color, this.webs.getContext());
            String linkColor = Utils.convertColorToHex(R.color.active_color, this.webs.getContext());

            htmlString = htmlHeader + "<body link = '" + linkColor + "' bgcolor='" + backgroundColor + "'>" +
                    "<font color ='" + fontColor + "'>" + htmlString + "</font></body></html>";

            // Each matching amp iframe tag gets a height of hh pixels in place of 100%, e.g.
            // height="192px" for hh 192; appendTail copies the text after the last match
            // unchanged.
            if(htmlString.contains("iframe") && htmlString.contains("ampiframe")){
                // give amp iframes a fixed pixel height
                String pattern = "<iframe width=\\\"100%\\\" height=\\\"100%\\\" scrolling=\\\"no\\\" frameborder=\\\"0\\\" src=https:.*ampiframe?";
                // Create a Pattern object
                Pattern r = Pattern.compile(pattern);
                // Now create matcher object.
                Matcher m = r.matcher(htmlString);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    try {
                        m.appendReplacement(sb, m.group().replace("height=\"100%\"", "height=\"" + hh+"px"+ "\""));
                    }catch(Exception e){

                    }

                }
                m.appendTail(sb);
                htmlString = sb.toString();

            }

        }
        return htmlString;
    }

    /**
     * webs must be set before modifyHtml runs, because modifyHtml reads screen size and colors
     * through it.
     */
    private void bindData(StoryViewHolder holder) {
        this.webs = holder.webView;
        String htmlString = modifyHtml(getFullText());
        holder.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Returning true consumes move events before the WebView sees them, so the page cannot be
        // dragged inside itself; taps still reach it.
        holder.webView.setOnTouchListener((v, event) -> (event.getAction() == MotionEvent.ACTION_MOVE));

        holder.webView.setBackgroundColor(webs.getContext().getResources().getColor(R.color.main_background));
        WebSettings webSettings = holder.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);


        StoryUtils.setStoryFontSize(holder.itemView.getContext(), holder.webView);
        this.webs = holder.webView;

        holder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (url.endsWith(".mp4") || url.endsWith(".m3u8")) {
                    // pause audio if a video starts
                    VideoManager.getInstance(view.getContext()).pause();
                    aVideoWasPlayed = true;
                    EventBus.getDefault().post(Events.PAUSE_AUDIO);
                }
                if(url.contains("https://www.youtube.com/get_video_info?")){
                    VideoManager.getInstance(view.getContext()).pause();
                    aVideoWasPlayed = true;
                    EventBus.getDefault().post(Events.PAUSE_AUDIO);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("Loading finished", "PAGE FINISHED LOADING");
                // post the loaded event after a short delay
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(2000);
                        EventBus.getDefault().post(new StoryPageLoadedEvent(guid));
                    }
                }).start();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String clickedUrl = url;
                if (clickedUrl.contains("twitter")) {
                    // Removes every caret character from URLs that contain twitter.
                    clickedUrl = clickedUrl.replaceAll("[\\^]", "");
                }

                WebSelection webSelection = new WebSelection(clickedUrl, "", "");
                EventBus.getDefault().post(webSelection);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                if(webResourceRequest.getUrl() == null){
                    return false;
                }

                String clickedUrl = webResourceRequest.getUrl().toString();
                // strip carets from twitter urls
                if(clickedUrl.contains("twitter")){
                    clickedUrl = clickedUrl.replaceAll("[\\^]", "");
                }

                EventBus.getDefault().post(new CollapseVideoEvent());
                if(!clickedUrl.contains("nielsenwebid")) {
                    WebSelection webSelection = new WebSelection(clickedUrl, "", "");
                    EventBus.getDefault().post(webSelection);
                }

                return true;

            }

        });

        // A non-null url loads that page and ignores the prepared HTML. Otherwise domain serves as
        // the base URL, so relative links in fullText resolve against it.
        if (url != null) {
            holder.webView.loadUrl(url);
        } else {
            holder.webView.loadDataWithBaseURL(domain, htmlString, "text/html", "UTF-8", null);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.story_item;
    }

    @Subscribe
    public void onEvent(MMCVideoPlayerClick mmcVideoPlayerClick){
        // Reloads only for position 0 and only after this WebView has loaded a video.
        if(mmcVideoPlayerClick.getPosition() == 0 && aVideoWasPlayed){
            webs.reload();
        }
    }

    @Subscribe
    public void onEvent(VideoEmbedPauseEvent videoEmbedPauseEvent){
        if(aVideoWasPlayed){
            webs.reload();
        }
    }

    @Subscribe
    public void onEvent(UnregisterStoryItems unregisterStoryItems){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(final ControlWebviewEvent controlWebviewEvent) {
        if (webs != null) {
            if (controlWebviewEvent.getControlAction() == 0) {
                webs.onResume();
                webs.resumeTimers();
            } else if (controlWebviewEvent.getControlAction() == 1) {
                // only pause them when they are an ad
                if (controlWebviewEvent.isNativoAd()) {
                    webs.onPause();
                    webs.pauseTimers();
                }
            }
        }
    }

    /**
     * Nulls webs after destroying it, so modifyHtml and the control handler skip it until the next
     * bind.
     */
    public void unregister(){
        if (webs != null) {
            webs.destroy();
            webs = null;
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);

        }
    }
}
