/*
 * Shows one titled row per VideoSubList, giving each row a horizontal SnappingLinearLayoutManager
 * and a fresh VideoCategoryAdapter on every bind. Each row's adapter and RecyclerView are kept in
 * parallel lists indexed by row, and playVideo, showNowPlaying, rowIdToIndex, nextRowId and
 * advanceScrollPosition work through those lists, so they see only rows that have been bound.
 * currentActiveCategoryRow and currentIndex record the playing row and cell; showNowPlaying
 * updates them, and bind and attach use them to show a "position/size" counter on that row.
 */
package com.alvefen.news.ui.video;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.R;
import com.alvefen.news.entities.VideoSubList;
import com.alvefen.news.views.SnappingLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListCategoryAdapter extends RecyclerView.Adapter<VideoListCategoryAdapter.SubVideoListHolder> {
    private List<VideoSubList> items;
    private ArrayList<VideoCategoryAdapter> adapterList;
    private ArrayList<RecyclerView> recyclerViewList;
    /**
     * -1 means no row is active.
     */
    private int currentActiveCategoryRow = -1;
    /**
     * Zero-based index of the playing cell; the counter shows it plus one, so index 2 of 10 videos
     * reads "3/10".
     */
    private int currentIndex = 1;

    VideoListCategoryAdapter(List<VideoSubList> items){
        this.items = items;
        adapterList = new ArrayList<>();
        recyclerViewList = new ArrayList<>();
    }
    @Override
    public SubVideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_sublist, null);
        return new SubVideoListHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(SubVideoListHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Refreshes the counter when the row reappears, since the active row may have changed
        // after it was bound; holder.size comes from its last bind.
        if (holder.getAdapterPosition() == currentActiveCategoryRow) {
            holder.counter.setVisibility(View.VISIBLE);
            holder.counterBox.setVisibility(View.VISIBLE);
            holder.counter.setText((currentIndex + 1) + "/" + holder.size);
        } else {
            holder.counter.setVisibility(View.GONE);
            holder.counterBox.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(final SubVideoListHolder holder, int position) {
        Log.d("TAG", "row adapter pos " + position);
        VideoSubList item = items.get(position);
        holder.title.setText(item.title.toUpperCase());
        holder.recyclerView.setLayoutManager((new SnappingLinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false)));
        // The first video's datasource name becomes the row id, or null for an empty row.
        String uniqueID = item.videoList.isEmpty() ? null : item.videoList.get(0).getDatasource_name();
        Log.d("TAG", "UNIQUE ID: " + uniqueID);
        boolean isPostTime = true;
        // Putting the constant first makes a null id count as non-live.
        if ("live_streams".equals(uniqueID)) {
            isPostTime = false;
        }
        VideoCategoryAdapter videoCategoryAdapter;
        // Only the active row's child adapter starts with a now-playing index; every other row
        // starts with -1.
        if (currentActiveCategoryRow == position) {
            videoCategoryAdapter = new VideoCategoryAdapter(item.videoList, position, currentIndex, isPostTime);
        } else {
            videoCategoryAdapter = new VideoCategoryAdapter(item.videoList, position, -1, isPostTime);
        }
        videoCategoryAdapter.setRowId(uniqueID);
        holder.recyclerView.setAdapter(videoCategoryAdapter);
        // A position already stored is replaced with the new adapter and view, and a new position
        // is appended.
        if (position < adapterList.size()) {
            recyclerViewList.set(position, holder.recyclerView);
            adapterList.set(position, videoCategoryAdapter);
        } else {
            recyclerViewList.add(holder.recyclerView);
            adapterList.add(videoCategoryAdapter);
        }
        // Stored for onViewAttachedToWindow, which has no item to read the size from.
        holder.size = item.videoList.size();

        if (position == currentActiveCategoryRow) {
            holder.counter.setVisibility(View.VISIBLE);
            holder.counterBox.setVisibility(View.VISIBLE);
            holder.counter.setText((currentIndex + 1) + "/" + item.videoList.size());
        } else {
            holder.counter.setVisibility(View.INVISIBLE);
            holder.counterBox.setVisibility(View.INVISIBLE);
        }

        // Brings the playing cell into view when the active row is rebound.
        if (currentActiveCategoryRow == position) {
            holder.recyclerView.scrollToPosition(currentIndex);
            holder.recyclerView.smoothScrollToPosition(currentIndex);
        }
    }

    /**
     * Out-of-range rows are ignored; playback from here is marked autoplay and not manual.
     */
    void playVideo(int sectionRow, int sectionIndex){
        if (adapterList!= null && sectionRow < adapterList.size()) {
            adapterList.get(sectionRow).playVideo(sectionIndex, true, false);
        }
    }

    void showNowPlaying(int sectionRow, int sectionIndex){
        Log.d("TAG", "show now playing " + sectionRow + " " + adapterList.size());
        // Setting the adapter again rebinds the whole row; an unstored row throws, and the
        // exception is ignored.
        try {
            recyclerViewList.get(sectionRow).setAdapter(adapterList.get(sectionRow));
        } catch (Exception ex) {}

        // The target row gets the new index and a refresh. Other rows are cleared, but refreshed
        // only if they had an overlay: for rows 0 to 2 with row 1 playing, the call (2, 4) skips
        // row 0, refreshes row 1 and sets row 2 to 4.
        for(int i = 0; i < adapterList.size(); i++){
            boolean isUpdate = true;
            if(sectionRow == i){
                adapterList.get(i).setNowPlayingIndex(sectionIndex);
            }
            else {
                if(adapterList.get(i).getNowPlayingIndex() == -1){
                    isUpdate = false;
                }
                adapterList.get(i).setNowPlayingIndex(-1);
            }
            if (isUpdate) {
                adapterList.get(i).notifyDataSetChanged();
            }
        }
        // Saved after the loop so that later binds and attaches show the counter on this row.
        currentActiveCategoryRow = sectionRow;
        currentIndex = sectionIndex;
    }

    /**
     * Changes neither currentIndex nor any view.
     */
    public void setCurrentActiveRow(int row) {
        currentActiveCategoryRow = row;
    }

    /**
     * Returns 0 both for a match in the first row and for no match at all.
     */
    public int rowIdToIndex(String id) {
        int index = 0;
        for(int i = 0; i < adapterList.size(); i++){
            if(adapterList.get(i).getRowId().equals(id)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Finds the row after the one with this id, or null when it is the last; an unknown id counts
     * as row 0, so the second row's id is returned.
     */
    public String nextRowId(String rowId) {
        int index = 0;
        for(int i = 0; i < adapterList.size(); i++){
            if(adapterList.get(i).getRowId().equals(rowId)){
                index = i;
                break;
            }
        }

        index = index + 1;
        if (index < adapterList.size()) {
            return adapterList.get(index).getRowId();
        }
        return null;
    }

    void advanceScrollPosition(int sectionRow, int sectionIndex){
        Log.d("TAG", "advanced scroll position " + sectionRow + " " + sectionIndex + " " + recyclerViewList.size() + " ");
        // Rows beyond the stored list fall back to the last stored RecyclerView, and nothing
        // scrolls when none are stored.
        if (sectionRow < recyclerViewList.size()) {
            recyclerViewList.get(sectionRow).scrollToPosition(sectionIndex);
            recyclerViewList.get(sectionRow).smoothScrollToPosition(sectionIndex);
        } else {
            int lastIndex = recyclerViewList.size() - 1;
            if (lastIndex >= 0) {
                recyclerViewList.get(lastIndex).scrollToPosition(sectionIndex);
                recyclerViewList.get(lastIndex).smoothScrollToPosition(sectionIndex);
            }
        }
    }

    /**
     * Counts only bound rows, which can be fewer than getItemCount.
     */
    public int getAdapterSize() {
        return adapterList.size();
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    /**
     * section must be a valid index; a null entry counts as zero videos.
     */
    int getCountAtSection(int section){
        if(items == null){
            return 0;
        }
        else{
            return (items.get(section) != null)? items.get(section).videoList.size() : 0;
        }

    }

    class SubVideoListHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private RecyclerView recyclerView;
        public TextView counter;
        public View counterBox;
        /**
         * Video count of the row last bound to this holder.
         */
        private int size;

        SubVideoListHolder(View itemView){
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.recyclerView = itemView.findViewById(R.id.rv_video_cat);
            this.counter = itemView.findViewById(R.id.tv_counter);
            this.counterBox = itemView.findViewById(R.id.counterbox);
        }
    }
}
