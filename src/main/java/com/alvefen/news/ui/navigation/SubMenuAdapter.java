/*
 * Shows one row per navigation item and turns taps into actions. A row whose data source
 * identifier is "home" hides its text. On a tap, "weather_video" posts LiveVideoLaunchEvent, and
 * the radio title stops HomeActivity's shared player and starts live audio. "weather_app" opens
 * the configured app or its store page. Any other item closes the drawer, posts itself on the
 * EventBus and sends an analytics event.
 */
package com.alvefen.news.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.events.CloseDrawerEvent;
import com.alvefen.news.events.LiveVideoLaunchEvent;
import com.alvefen.news.ui.home.HomeActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.ViewHolder> {

    /**
     * Held by reference, so getItemCount and binding always reflect this list's current size and
     * contents.
     */
    private List<NavigationModel.Item> items;
    private Context context;


    public SubMenuAdapter(List<NavigationModel.Item> items) {
        this.items = items;
    }

    @Override
    public SubMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_menu_item, parent, false);
        // Reassigned on every view creation from the parent's context. The click handlers use it,
        // and the radio branch casts it to HomeActivity.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubMenuAdapter.ViewHolder holder, int position) {

        final NavigationModel.Item item = items.get(position);
        // A hidden home row is still bound and clickable. The else branch resets visibility
        // because a recycled holder may last have shown a hidden home row.
        if(item.getDataSourceIdentifier().equals("home")){
            holder.subMenuTextView.setVisibility(View.GONE);
        }else {
            holder.subMenuTextView.setText(item.getTitle());
            holder.subMenuTextView.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on every bind and captures the final item. A recycled row
        // therefore acts on the item it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("navigation", "clicked item: " + item.getTitle());
                // This check is independent of the chain below. A "weather_video" item whose title
                // is not the radio title also takes the final else branch, which closes the
                // drawer, posts the item and sends analytics.
                if(item.getDatasourceIdentifier().equals("weather_video")){
                    EventBus.getDefault().post(new LiveVideoLaunchEvent());
                }
                if(item.getTitle().equals("Listen to WHIO Radio")){
                    // The static player is stopped only when it exists and is playing, before live
                    // audio starts from the "live_audio" source.
                    if (HomeActivity.mediaPlayer != null && HomeActivity.mediaPlayer.isPlaying()) {
                        HomeActivity.mediaPlayer.stop();

                    }
                    ((HomeActivity) context).playAudioFromSource("live_audio", "live_audio");
                    EventBus.getDefault().post(new CloseDrawerEvent());
                }else if(item.getDatasourceIdentifier().equals("weather_app")){
                    PackageManager manager = context.getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed.
                    // Both intents add FLAG_ACTIVITY_NEW_TASK before starting.
                    Intent i = manager.getLaunchIntentForPackage(context.getResources().getString(R.string.weather_app_package));
                    if (i != null) {
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);

                    } else {
                        // Weather app not installed: open its store page instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=" + context.getResources().getString(R.string.weather_app_package)));
                        context.startActivity(intent);
                    }
                }else {
                    // The drawer is closed first, then the item is posted as the event for
                    // subscribers to navigate to, and only then is the analytics event sent.
                    EventBus.getDefault().post(new CloseDrawerEvent());
                    EventBus.getDefault().post(item);
                    NewsEvent newsEvent = new NewsEvent() {
                        @Override
                        public HashMap<String, String> getCdValues() {

                            HashMap<String, String> cdValues = new HashMap<String, String>();
                            cdValues.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), "");
                            cdValues.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), "standalone page");
                            cdValues.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "landing page");
                            cdValues.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_top-nav_menu-icon_breaking-news");
                            cdValues.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_top-nav_menu-icon");
                            cdValues.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "homepage");
                            cdValues.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                            cdValues.put("&cm9", "1");
                            cdValues.put("&ea", "menu icon");
                            cdValues.put("&el", "app: navigation: top");
                            cdValues.put("&ec", "app: interaction");

                            return cdValues;

                        }
                    };
                    AnalyticsManager.getInstance(context).sendAnalyticEvent(newsEvent, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView subMenuTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            // Each row exposes only its title TextView, and onBindViewHolder fills it or hides it.
            subMenuTextView = itemView.findViewById(R.id.subMenuTextView);

        }
    }
}
