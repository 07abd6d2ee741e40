/*
 * Reuses BrowseFragment's fetching and grid, but shows only the children of one category, picked
 * by an id from the host activity's intent.
 */
package com.bellazo.android.fragment;

import com.bellazo.api.client.model.category.Category;

import java.util.ArrayList;
import java.util.List;

public class BrowseSubcategoryFragment extends BrowseFragment {

    private Category subCategory;
    private long subcategoryId;

    @Override
    protected List<Category> getCategoriesForAdapter() {

        // Find our subcategory and set the list to display those
        for(final Category c : categories) {
            // If no category id matches, for example id 7 while the list holds only 3 and 5, an
            // empty list is shown.
            if(c.getId().longValue() == subcategoryId) {

                subCategory = c;

                title = subCategory.getCategoryName();
                resetActionBarAndTitle();

                return subCategory.getSubCategories();
            }
        }

        return new ArrayList<Category>();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Get our subcategory info
        final long subcatId = getActivity().getIntent().getLongExtra(INTENT_KEY_CATEGORY_ID, 0);

        // A missing extra reads as 0 and is ignored, so an earlier id stays in place.
        if(subcatId > 0) {
            subcategoryId = subcatId;
        }
    }
}
