/*
 * Hosts the horizontally paged live-stream carousel. On view creation it requests the
 * "live_streams" core items on an IO thread and collects each emitted list on the main thread.
 * When the stream completes, it builds a CarouselPagerAdapter over them, tells HomeActivity
 * whether there is exactly one item, and starts the pager in the middle of the virtual range so
 * the user can swipe both ways. Colors are applied on resume and again in onEvent for
 * DarkModeChange. The subscription is released in onDestroyView, and getViewHeight exposes the
 * height measured after the first layout.
 */
package com.alvefen.news.ui.home;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.events.DarkModeChange;
import com.alvefen.news.ui.base.BaseFragment;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarouselFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    RecyclerView carouselRecyclerView;
    private ViewPager pager;
    private int measuredHeight;
    private View gradientView;
    /**
     * Gathers every list passed to onNext; it is read only once, in onCompleted.
     */
    private  LinkedList<CoreItem> coreItems;
    /**
     * Kept so that onDestroyView can unsubscribe and stop callbacks from touching a destroyed
     * view.
     */
    private Subscription carouselSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        View view = inflater.inflate(R.layout.carousel_layout, container, false);
       Log.d("CarouselFragment","oncreateview");

        coreItems = new LinkedList<CoreItem>();

        gradientView = view.findViewById(R.id.carousel_gradient);
        pager = view.findViewById(R.id.carouselViewPager);
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);

        // 35dp converted to pixels; used as right padding with clipToPadding off, it lets the next
        // card show at the right edge.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        pager.setPadding(0, 0, padding, 0);
        pager.setClipToPadding(false);

        try{
            // The request is made only when a data source model is loaded; otherwise the pager
            // gets no adapter. Exceptions thrown while setting up are swallowed.
            if(ConfigurationManager.getInstance().getDataSourceModel() != null){
                carouselSubscription = MappingManager.getInstance().getCoreItems("live_streams", "10")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<CoreItem>>() {
                            @Override
                            public void onCompleted() {
                                // The adapter is built only on completion so that it sees the
                                // whole accumulated list.
                                final CarouselPagerAdapter carouselPagerAdapter = new CarouselPagerAdapter(getChildFragmentManager(), coreItems.toArray());
                                Log.d("TAG","CORE ITEM CAROUSEL "+ coreItems.toArray().length);
                                pager.setAdapter(carouselPagerAdapter);

                                HomeActivity activity = (HomeActivity) getActivity();
                                if(activity != null){
                                    // With exactly one item, the activity gets that item and its
                                    // HTML-stripped title; any other count clears the item with
                                    // null.
                                    if(coreItems.size() == 1){
                                        CoreItem coreItem = (CoreItem) coreItems.get(0);

                                        ((HomeActivity)getActivity()).setCarouselItem(coreItem);
                                        Spanned title = Html.fromHtml(((CoreItem)coreItems.get(0)).getTitle());
                                        ((HomeActivity)getActivity()).setCarouselSingleTitle(title);
                                    }else{
                                        ((HomeActivity)getActivity()).setCarouselItem(null);
                                    }

                                }


                                // Example: 5 items give a count of 100000 and a multiplier of
                                // 20000, so the pager starts at 5 * 10000 = 50000, which maps to
                                // index 0. With 2 items the multiplier is 1 and 1/2 = 0, so it
                                // starts at 0; with none it also starts at 0.
                                int multiplier = coreItems.toArray().length > 0 ? carouselPagerAdapter.getCount() / coreItems.toArray().length : 0;
                                pager.setCurrentItem(coreItems.toArray().length * (multiplier/2));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures are only logged, and the pager is left without an
                                // adapter.
                                Log.d("Main", "on error");
                            }

                            @Override
                            public void onNext(List<CoreItem> list) {
                                coreItems.addAll(list);
                            }
                        });
            }
        }catch(Exception e){
        }

        // Posted so the height is read after layout; getViewHeight returns 0 until this runs.
        view.post(new Runnable() {
            @Override
            public void run() {
                measuredHeight = view.getMeasuredHeight();
            }
        });
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        setColors();
    }

    @Override
    public void onDestroyView() {
        if (carouselSubscription != null) {
            carouselSubscription.unsubscribe();
            carouselSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Reapplies the pager background and the right-edge gradient from the current resources so
     * they follow the active theme.
     */
    private void setColors() {
        if ((getResources() == null)) { return; }
        if (pager != null) { pager.setBackgroundColor(getResources().getColor(R.color.main_background)); }
        if (gradientView != null) {
            gradientView.setBackgroundDrawable(getResources().getDrawable(R.drawable.carousel_gradient_right));
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The root view's measured height, or 0 before the first layout pass.
     */
    public int getViewHeight() {
        return measuredHeight;
    }

    @Subscribe
    public void onEvent(DarkModeChange event) {
        setColors();
    }
}
