/*
 * Shows a grid of categories loaded from the category service, with a loading dialog during each
 * fetch and an error view that retries when tapped. onActivityCreated finds the views, builds the
 * adapter and builds the response listener. That listener must exist before onResume calls
 * fetchCategories. On the first resume the categories are fetched. Later resumes reuse the stored
 * list. Each response updates the grid or the error view and closes the dialog. Taps on
 * categories, sign-in and sign-up buttons and searches launch other activities through intents.
 * Subclasses override getCategoriesForAdapter to choose which list the adapter shows.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.adapter.BrowseCategoryAdapter;
import com.bellazo.android.ads.AdManager;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbCategoryService;
import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.model.user.User;

import java.util.ArrayList;
import java.util.List;

public class BrowseFragment extends Fragment implements PbRootLevelFragment, PbSearchableFragment,
    View.OnClickListener, BrowseCategoryAdapter.BrowseCategoryListener {

    Logger logger = LoggerFactory.getLogger(BrowseFragment.class);

    public static final String ANIMATED_GIFS_SEARCH_TERM = "animated gifs";

    protected BrowseCategoryAdapter browseCategoryAdapter;

    private ApiResponseListener<List<Category>> fetchCategoriesApiResponseListener;

    private UIHandlerApiResponseListener<List<Category>> fetchCategoriesUIHandlerApiResponseListener;

    private GridView gridView;

    private View categoryLoadErrorView;

    /**
     * Null until a response with code 200 arrives. onResume treats a non-null list as already
     * loaded and skips the fetch.
     */
    protected List<Category> categories;

    /**
     * Passed to PbCategoryService.fetchCategories as the argument after the 0 in fetchCategories.
     */
    private static final int CATEGORY_FETCH_SIZE = 40;

    /**
     * Never set in this class, so the title is only changed when a subclass assigns it before
     * resetActionBarAndTitle runs.
     */
    protected String title;

    /**
     * Non-null only while a fetch dialog is up. Both the response listener and onPause dismiss it
     * and then null it, so whichever runs second does nothing.
     */
    private ProgressDialog loadingDialog;

    /**
     * Held until the next onResume, which launches the search once and then clears it.
     */
    private String startWithSearchTerm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.browse, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps the soft keyboard hidden when this screen's window gets focus.
        this.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Only root-level hosts have a sliding menu. If it is still open when this screen is
        // created, toggling it closes it.
        if (this.getActivity() instanceof PbRootLevelFragmentActivity) {
        	if (((PbRootLevelFragmentActivity) this.getActivity()).getSlidingMenu().isMenuShowing()) {
        		((PbRootLevelFragmentActivity)this.getActivity()).getSlidingMenu().toggle();
        	}
        }

        // The views are found through the activity, which works because the fragment's view is
        // already attached by the time onActivityCreated runs.
        categoryLoadErrorView = this.getActivity().findViewById(R.id.no_connectivity_layout);
        // A tap on the error view reaches onClick, which fetches again.
        categoryLoadErrorView.setOnClickListener(this);

        gridView = (GridView) this.getActivity().findViewById(R.id.browse_gridview);

        /* Set up the adapter for the gridview (but no data at this point) */
        browseCategoryAdapter = new BrowseCategoryAdapter(getActivity(), this, gridView);
        gridView.setAdapter(browseCategoryAdapter);

        fetchCategoriesApiResponseListener = new ApiResponseListener<List<Category>>() {

            @Override
            public void onApiResponse(final ApiResponse<List<Category>> response) {

                // Only code 200 counts as success. Any other code leaves the grid and any
                // categories already shown unchanged.
                if(response.getResponseCode() == 200) {
                    gridView.setVisibility(View.VISIBLE);
                    categoryLoadErrorView.setVisibility(View.INVISIBLE);
                    categories = response.getData();
                    if (logger.isDebugEnabled()) {logger.debug("categories size: " + categories.size());}
                    if (logger.isDebugEnabled()) {logger.debug("categories: " + categories);}

                    // We got categories back, lets update the adapter
                    browseCategoryAdapter.setCatgories(getCategoriesForAdapter());
                    browseCategoryAdapter.notifyDataSetChanged();
                } else {
                    // The error view appears only if the grid was never made visible. A failed
                    // refresh after an earlier success keeps the old grid instead of covering it.
                    if(gridView.getVisibility() != View.VISIBLE) {
                        categoryLoadErrorView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on both success and failure so the dialog never outlives the request.
                if(loadingDialog!=null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}
		};
		// This wrapped listener, not the inner one, is what fetchCategories hands to the service.
		// The activity reference is passed in here.
		fetchCategoriesUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Category>>(
			getActivity(), fetchCategoriesApiResponseListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        /* call this as the signed in button may need to go away/show if user signs in/out */
        final User currentUser = ((PbApplication)getActivity().getApplication()).getSignedInUser();
        // Re-checked on every start, so the sign-in frame and its click listeners follow sign-ins
        // or sign-outs done on other screens.
        if(currentUser == null) {
            getActivity().findViewById(R.id.browse_signin_button_frame).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.browse_sign_in_button).setOnClickListener(this);
            getActivity().findViewById(R.id.browse_sign_up_button).setOnClickListener(this);
        } else {
            getActivity().findViewById(R.id.browse_signin_button_frame).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to the screen after a successful load rebuilds the adapter list from memory
        // instead of fetching again. Before the first success, each resume fetches.
        if(browseCategoryAdapter != null && categories != null) {

            /* Call this to grab the current list */
            browseCategoryAdapter.setCatgories(getCategoriesForAdapter());

            browseCategoryAdapter.notifyDataSetChanged();

            gridView.setVisibility(View.VISIBLE);
        } else {
            fetchCategories();
        }

        resetActionBarAndTitle();

        // Clearing after launching stops the same search from starting again when the user comes
        // back to this screen.
        if (startWithSearchTerm != null) {
            this.startSearchMedia(startWithSearchTerm);
            startWithSearchTerm = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A response that arrives after pausing then finds the field null and skips the dismiss.
        if(loadingDialog!=null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Shows the action bar again when leaving this screen, so screens started from here get a
        // visible action bar.
        getActivity().getActionBar().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Turns sliding back on for the root-level host once this view is gone.
        if (this.getActivity() instanceof PbRootLevelFragmentActivity) {
            ((PbRootLevelFragmentActivity)this.getActivity()).getSlidingMenu().setSlidingEnabled(true);
        }
    }


	@Override
	public List<Integer> getHideMenuResIds() {
        // The double-brace form builds an anonymous ArrayList subclass holding the single search
        // menu id.
        return new ArrayList<Integer>() {{
        	add(R.id.browse_menu_search);
          }};
	}

	@Override
	public Integer getTitleResId() {
		return R.string.browse_title;
	}

	@Override
	public Integer getMenuResId(Activity activity) {
		return R.menu.browse;
	}

	@Override
	public boolean shouldDisplayAd(Activity activity) { return true; }

	@Override
	public boolean displayUpNavigation(Activity activity) { return true; }

    @Override
    public boolean allowLoggedOut() { return true; }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.browse_sign_up_button:
                Bundle bnd = new Bundle();
                Intent intent = new Intent( getActivity().getApplicationContext(), PbFragmentActivityWithAd.class );
                // The target fragment is chosen by enum ordinal under this key.
                // PbFragmentActivityWithAd must read the same key and ordinal.
                bnd.putInt( "PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SignUpFragment.ordinal() );
                intent.putExtras(bnd);
                getActivity().setIntent(intent);
                // Lastly, start the activity
                startActivity( intent );
                break;
            case R.id.browse_sign_in_button:
                intent = new Intent( getActivity().getApplicationContext(), SigninActivity.class );
                // Lastly, start the activity
                startActivity( intent );
                break;
            // Retry path from the error view. It shows a new dialog and sends a new request.
            case R.id.no_connectivity_layout:
                fetchCategories();
                break;
            default:
                break;
        }
    }

    public void setStartWithSearchTerm(final String searchTermToStartWith) {
        startWithSearchTerm = searchTermToStartWith;
    }

    /**
     * In the base class the full fetched list is returned. BrowseSubcategoryFragment returns only
     * one category's children. Both onResume and the response listener call this method.
     */
    protected List<Category> getCategoriesForAdapter() {
        return categories;
    }

    /* Updates the activity title */
    private void updateTitle (Activity activity, final String title) {
        // A missing activity or title leaves the current title as it is.
        if(activity != null && title != null) {
            activity.setTitle(title);
        }
    }

    protected void resetActionBarAndTitle() {
        final Activity activity = getActivity();
        if(activity != null) {

            /* Call this to properly hide/show and enable action bar items */
            ((BaseFragmentActivity)activity).prepareFragment(this);

            /* update title */
            if(this.title != null) {
                updateTitle(activity, title);
            }
        }
    }

    private void fetchCategories() {

        // Show the popup while we fetch the list of categories
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getActivity().getString(R.string.browse_fetching_categories_message));
        loadingDialog.setIndeterminate(true);
        // Cancelable, so the user can close the dialog. The request itself keeps going, and its
        // response still updates the grid.
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        // Fetch the categories
        PbCategoryService.fetchCategories(getActivity().getApplicationContext(), 0, CATEGORY_FETCH_SIZE, fetchCategoriesUIHandlerApiResponseListener);
    }

    /**
     * Called by the adapter when a category is picked. The category id travels in the extras under
     * INTENT_KEY_CATEGORY_ID, which BrowseSubcategoryFragment reads back in onStart.
     */
    @Override
    public void startSubcategory(Category category, int categorySelectionPosition) {

        // If in debug lets dump
        if( logger.isDebugEnabled()) {
            logger.debug("Subcategory: " + category.getCategoryName());
            logger.debug("Subcategory position: " + categorySelectionPosition);
        }

		Bundle bnd = new Bundle();
        Intent intent = new Intent( getActivity().getApplicationContext(), PbFragmentActivityWithAd.class );
        bnd.putInt( "PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.BrowseSubCategoryFragment.ordinal() );
        bnd.putLong(INTENT_KEY_CATEGORY_ID, category.getId());
        intent.putExtras(bnd);
        getActivity().setIntent(intent);
        // Lastly, start the activity
        getActivity().startActivity( intent );

    }


    @Override
    public void startSearchMedia(final String searchTerm) {

        // The search term becomes the ad term before the media view opens.
        AdManager.getInstance(getActivity()).setAdTerm(searchTerm);

        Intent intent = new Intent( getActivity().getApplicationContext(), PbFragmentActivityWithAd.class );
        intent.putExtra( "PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumMediaViewFragment.ordinal() );
        ((PbApplication)getActivity().getApplication()).setCurrentMediaViewTitle(searchTerm);
        // The extras tell the media view that it was opened from browse and which term to search.
        intent.putExtra("media_previous_screen", AlbumMediaViewFragment.PREVIOUS_SCREEN_BROWSE);
        intent.putExtra("search_term", searchTerm);
        getActivity().startActivity(intent);

    }

    /**
     * Shared by startSubcategory, which writes it, and BrowseSubcategoryFragment.onStart, which
     * reads it.
     */
    protected static final String INTENT_KEY_CATEGORY_ID = "subcategoryIntentKey";



}
