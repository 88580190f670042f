/*
 * Runs the app tour from the configuration's onboarding sections. onCreate flattens those sections
 * into the pages list before onCreateView gives the pager an adapter that reads the same list. The
 * page counter and the Next/Done label follow the selected page. Skip, Next on the last page, or
 * an empty list each pop this fragment off the back stack.
 */
package com.alvefen.news.ui.onboarding;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.config.OnboardingModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The app tour: one page for each item of the configuration's onboarding sections (or for a section without items),
 * with Skip, Next and Done.
 */
public class OnBoardingPager extends Fragment {

    /**
     * One entry per section item, plus one per section without items. Sections A (2 items) and B
     * (none) give 3 pages: A/first, A/second, B/no item.
     */
    private final List<Page> pages = new ArrayList<>();
    private ViewPager pager;
    private TextView next;
    private TextView pageCount;

    public OnBoardingPager() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled here so the list is complete before onCreateView sets the adapter.
        initPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);

        pager = view.findViewById(R.id.onboarding_pager);
        next = view.findViewById(R.id.onboarding_next);
        pageCount = view.findViewById(R.id.onboarding_page_count);

        pager.setAdapter(new OnBoardingAdapter());
        // Fires on swipes and on Next, keeping the counter and the button label in step.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls(position);
            }
        });

        view.findViewById(R.id.onboarding_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                // With 3 pages, Next moves from 0 to 1 and from 1 to 2, and on 2 it closes.
                if (position < pages.size() - 1) {
                    pager.setCurrentItem(position + 1, true);
                } else {
                    close();
                }
            }
        });

        if (pages.isEmpty()) {
            // Posted so the back stack is popped after onCreateView has returned its view, not
            // while the view is being built.
            view.post(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        } else {
            // The pager reports no selection for the first page, so the controls are set here.
            updateControls(0);
        }
        return view;
    }

    private void initPages() {
        // Clearing keeps a repeated onCreate from doubling the pages.
        pages.clear();
        OnboardingModel onboardingModel = ConfigurationManager.getInstance().getOnboardingModel();
        if (onboardingModel == null || onboardingModel.getSections() == null) {
            return;
        }
        for (NavigationModel.Section section : onboardingModel.getSections()) {
            if (section.getItems() == null || section.getItems().isEmpty()) {
                // A section without items still gets a page that shows only the section title.
                pages.add(new Page(section.getTitle(), null));
                continue;
            }
            for (NavigationModel.Item item : section.getItems()) {
                pages.add(new Page(section.getTitle(), item));
            }
        }
    }

    private void updateControls(int position) {
        // On the second of 3 pages this shows "2 / 3". The button reads Done only on the last
        // page.
        pageCount.setText((position + 1) + " / " + pages.size());
        next.setText(position < pages.size() - 1 ? R.string.onboarding_next : R.string.onboarding_done);
    }

    private void close() {
        // Guards Skip, Next and the posted close against a fragment that is no longer attached.
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    private static class Page {
        private final String sectionTitle;
        /**
         * Null for a page that stands for a section without items.
         */
        private final NavigationModel.Item item;

        Page(String sectionTitle, NavigationModel.Item item) {
            this.sectionTitle = sectionTitle;
            this.item = item;
        }
    }

    private class OnBoardingAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's own view serves as its key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.onboarding_page, container, false);
            Page data = pages.get(position);

            ((TextView) page.findViewById(R.id.onboarding_section_title)).setText(data.sectionTitle);
            TextView title = page.findViewById(R.id.onboarding_title);
            ImageView image = page.findViewById(R.id.onboarding_image);
            if (data.item != null) {
                title.setText(data.item.getTitle());
                // The base and the path are joined as they are, so the base must end where the
                // path begins. When either is empty, the image is hidden.
                if (!TextUtils.isEmpty(data.item.getIconBaseUrl()) && !TextUtils.isEmpty(data.item.getIconPath())) {
                    Picasso.get().load(data.item.getIconBaseUrl() + data.item.getIconPath()).into(image);
                } else {
                    image.setVisibility(View.GONE);
                }
            } else {
                title.setVisibility(View.GONE);
                image.setVisibility(View.GONE);
            }

            // The adapter adds the page to the pager itself, and the view it returns is the key
            // that destroyItem later removes.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
