package com.alvefen.news.ui.story.ap;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.alvefen.news.R;
import com.alvefen.news.manager.DarkModeManager;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.UUID;

public class ApStoryItem extends AbstractFlexibleItem<ApViewHolder> {

    /**
     * Default notice text; setApCopyright replaces it, and the change shows at the next bind.
     */
    private String apCopyright = "Copyright 2017 The Associated Press. All rights reserved. This material may not be published, broadcast, rewritten or redistributed.";
    /**
     * Random for each instance, so two items with the same text are still unequal; equals and
     * hashCode both read only this id.
     */
    protected String id = UUID.randomUUID().toString();
    private TextView copyrightText;
    private Context mContext;

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof ApStoryItem) {
            ApStoryItem inItem = (ApStoryItem) inObject;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    public String getApCopyright() {
        return apCopyright;
    }

    public void setApCopyright(String apCopyright) {
        this.apCopyright = apCopyright;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ApViewHolder holder, int position, List payloads) {
        bindData(holder);
    }

    @Override
    public ApViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ApViewHolder(view, adapter);
    }

    /**
     * Also stores the holder's text view and context in fields. A color is set only when dark mode
     * is on; in light mode the text keeps whatever color the view already has.
     */
    public void bindData(ApViewHolder holder) {
        holder.apCopyright.setText(getApCopyright());
        copyrightText = holder.apCopyright;
        mContext = holder.getContentView().getContext();

        Resources resources = holder.getContentView().getContext().getResources();
        if (DarkModeManager.getInstance().isDarkMode(holder.getContentView().getContext())) {
            holder.apCopyright.setTextColor(resources.getColor(R.color.font_color));
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.ap_item;
    }

}
