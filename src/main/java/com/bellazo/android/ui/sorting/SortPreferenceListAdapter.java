/*
 * Shows a fixed list of sort option strings in a RecyclerView. Positions 0, 3 and 6 are drawn as
 * category headers and every other position as a selectable row. The adapter holds the strings and
 * the index of the selected row. Each SelectionViewHolder reads that index when bound, so changing
 * it and calling notifyDataSetChanged redraws which row shows as selected. A tap on a different
 * row updates the index locally, then hands the new position to the SortSelectionListener, which
 * persists it. The selection is a raw adapter position, so header positions count toward it.
 */
package com.bellazo.android.ui.sorting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.ListItemSortingCategoryHeaderBinding;
import com.bellazo.android.databinding.ListItemSortingSelectionBinding;
import com.bellazo.android.model.SortSelection;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * RecycleViewAdapter for SortPreferenceLists
 */
public final class SortPreferenceListAdapter extends RecyclerView.Adapter<SortPreferenceListAdapter.SortItemViewHolder> {
    private static final String LOGTAG = ConfigManager.buildTag(SortPreferenceListAdapter.class);

    /**
     * Receives each new selection. If it is null, tapping a row changes nothing, because the click
     * handler requires a listener.
     */
    public final SortSelectionListener sortSelectionListener;
    /**
     * Created lazily from the first parent's context in onCreateViewHolder and reused for every
     * later view holder.
     */
    private LayoutInflater layoutInflater;

    /**
     * Backing list read by position in onBindViewHolder. The header positions returned by
     * getItemViewType only line up if the strings come in that fixed order.
     */
    private final ArrayList<String> sortingOptions = new ArrayList<>();

    /**
     * Hold on to the current selection.
     * This is set from the saved user pref or set by clicking on a list selection
     */
    public int currentSelection = 1;

    /**
     * Copies the strings into the adapter's own list, so later changes to the array do not reach
     * it. Stable ids are turned on before the adapter is attached, which RecyclerView requires.
     */
    public SortPreferenceListAdapter(SortSelectionListener listener, String[] items) {
        setHasStableIds(true);
        sortSelectionListener = listener;
        sortingOptions.addAll(Arrays.asList(items));
    }

    /**
     * ViewHolder for sort preference list items
     * ItemViewHolder or Category Header
     */
    public static class SortItemViewHolder extends RecyclerView.ViewHolder {
        public SortItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Base version does nothing; both subclasses override it to push the string into their
         * binding.
         */
        public void bind(String item, int position) {}
    }

    @Override
    public int getItemCount() {
        return sortingOptions.size();
    }

    /**
     * Replaces the whole list and redraws every row. currentSelection is left unchanged, so it may
     * no longer refer to the same option.
     */
    public void setItems(String[] options) {
        int itemCount = options.length;
        sortingOptions.clear();
        sortingOptions.addAll(Arrays.asList(options));
        notifyDataSetChanged();
    }

    /**
     * Takes the index from a saved SortSelection and redraws all rows, so the matching row's
     * selected state is set at bind time.
     */
    public void setSelected(SortSelection saved) {
        // preserve index
        currentSelection = saved.getIndex();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SortItemViewHolder holder, int position) {
        // bind the data to the holder
        holder.bind(sortingOptions.get(position), position);
    }

    @NonNull
    @Override
    public SortItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // viewType comes from getItemViewType: 0 builds a header holder, and any other value
        // builds a selectable row.
        if (viewType == 0) {
            ListItemSortingCategoryHeaderBinding categoryHeaderBinding =
                    DataBindingUtil.inflate(layoutInflater, R.layout.list_item_sorting_category_header, parent, false);
            return new CategoryHeaderViewHolder(categoryHeaderBinding);
        } else {
            ListItemSortingSelectionBinding selectionBinding =
                    DataBindingUtil.inflate(layoutInflater, R.layout.list_item_sorting_selection, parent, false);
            return new SelectionViewHolder(selectionBinding);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position plus a fixed offset, so each position keeps one id; for example,
        // position 2 always gets 65554. Ids follow the position, not the string shown.
        return 65536 + 16 + position;
    }

    @Override
    public int getItemViewType(int position) {
        // category headers sit at fixed positions
        switch (position) {
            // Headers get type 0. Any other position, for example 4, falls through and gets type 1
            // as a selectable row.
            case 0:
            case 3:
            case 6:
                return 0;
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {}

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {}

    /**
     * Header row: it shows the string only and sets no click handler.
     */
    public class CategoryHeaderViewHolder extends SortItemViewHolder {
        public final String logTag = ConfigManager.buildTag(CategoryHeaderViewHolder.class);
        public final ListItemSortingCategoryHeaderBinding categoryHeaderBinding;

        public CategoryHeaderViewHolder(ListItemSortingCategoryHeaderBinding binding) {
            super(binding.getRoot());
            categoryHeaderBinding = binding;
        }

        @Override
        public void bind(String item, int position) {
            categoryHeaderBinding.setCategory(item);
        }
    }

    /**
     * Selectable row. As an inner class it reads the adapter's currentSelection and listener
     * directly.
     */
    public class SelectionViewHolder extends SortItemViewHolder {
        public final String logTag = ConfigManager.buildTag(SelectionViewHolder.class);
        public final ListItemSortingSelectionBinding selectionBinding;

        public SelectionViewHolder(ListItemSortingSelectionBinding binding) {
            super(binding.getRoot());
            selectionBinding = binding;
        }

        @Override
        public void bind(String item, int position) {
            selectionBinding.setOption(item);
            // Compared with the position captured at bind time; for example, with currentSelection
            // 4 only the row at position 4 is marked.
            selectionBinding.setSelected(position == currentSelection);
            // handle on all list items
            selectionBinding.itemLayout.setOnClickListener(v -> {
                // IF we clicked a new position AND we got a listener
                if (currentSelection != position && sortSelectionListener != null) {
                    // Local state and the redraw come first, so the listener call only has to
                    // persist the position.
                    currentSelection = position;
                    notifyDataSetChanged();
                    //save the new pref selection
                    sortSelectionListener.saveSortSelection(position);
                }
            });
        }
    }
}
