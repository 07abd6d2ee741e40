/*
 * A root-level screen shown while signed out, offering sign in, sign up, keyword search and
 * category browsing over an animated background. When the activity is created it closes and locks
 * the sliding menu, and onDestroyView unlocks it again. onStart wires the buttons, hides the
 * action bar until onStop, and starts the background animation. It then handles any pending search
 * term or categories request, so setSearchTerm and setStartCategories only take effect if called
 * before the fragment starts. The search overlay fades in over the header with the soft keyboard
 * shown, and fades out with the keyboard hidden.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.ads.AdManager;

import java.util.List;

/**
 * The fragment acts as the click listener for every button it wires, and onClick tells them apart
 * by view id.
 */
public class SignedOutFragment extends Fragment implements PbRootLevelFragment, PbSearchableFragment,
        View.OnClickListener {

    private EditText searchField;
    /**
     * A search queued before the fragment starts: onStart runs it once and then clears it.
     */
    private String searchTerm;
    /**
     * A queued request to open categories, checked only when no search term is pending, and reset
     * once it has been handled.
     */
    private boolean showCategories;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// The view is inflated without a parent, and later code finds views through the activity
    	// rather than through this returned view.
    	return inflater.inflate(R.layout.signed_out, null);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// close up menu if showing and disable it.
    	if(getActivity() instanceof PbRootLevelFragmentActivity) {
    		// An open menu is closed before sliding is disabled, so the user is never left with a
    		// menu they can no longer swipe shut.
    		if(((PbRootLevelFragmentActivity) getActivity()).getSlidingMenu().isMenuShowing()) {
    			((PbRootLevelFragmentActivity) getActivity()).getSlidingMenu().toggle();
    		}
    		((PbRootLevelFragmentActivity) getActivity()).getSlidingMenu().setSlidingEnabled(false);
    	}
    }
    
    @Override
    public void onStart() {
    	super.onStart();

    	// Views are found through the activity, so the inflated layout must already be attached by
    	// the time onStart runs.
    	searchField = ((EditText) getActivity().findViewById(R.id.signed_out_search_field));
    	
    	searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			boolean handled = false;
    			// This accepts either the Done action or a hardware Enter key reported as
    			// IME_NULL. The event can be null for IME actions, hence the null check before its
    			// key code is read. Returning false for any other action leaves it to the default
    			// handling.
    			if((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (actionId == EditorInfo.IME_NULL) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
    				hideSearchOverlay();
    				startSearchMedia(searchField.getText().toString());
    				handled = true;
    			}
    			return handled;
    		}
		});

    	this.getActivity().findViewById(R.id.sign_in_button).setOnClickListener(this);
    	this.getActivity().findViewById(R.id.sign_up_button).setOnClickListener(this);
    	this.getActivity().findViewById(R.id.search_button).setOnClickListener(this);
    	this.getActivity().findViewById(R.id.categories_button).setOnClickListener(this);
    	this.getActivity().findViewById(R.id.signed_out_search_frame).setOnClickListener(this);
    	this.getActivity().findViewById(R.id.signed_out_search_back_button).setOnClickListener(this);
    	
    	// This pairs with the show call in onStop, so the action bar is hidden only while this
    	// fragment is started.
    	this.getActivity().getActionBar().hide();
    	
    	animateBackgroundImages();
    	
    	// A search term wins over categories. If both are set, showCategories stays true and is
    	// handled on a later onStart that finds no term.
    	if (searchTerm != null) {
    		startSearchMedia(searchTerm);
    		setSearchTerm(null);
    	} else if (showCategories) {
    		startShowCategories();
    		showCategories = false;
    	}
    }
     
    @Override
    public void onStop() {
    	super.onStop();
    	
    	this.getActivity().getActionBar().show();
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	
    	// reenable menu
    	if(getActivity() instanceof PbRootLevelFragmentActivity) {
    		((PbRootLevelFragmentActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
        }
    }
    
    public void setSearchTerm(String term) {
    	searchTerm = term;
    }
    
    public String getSearchTerm() {
    	return searchTerm;
    }
    
    public void setStartCategories() {
    	showCategories = true;
    }
    
    private void searchFadeOut() {

    	final View search = getActivity().findViewById(R.id.signed_out_search_frame);
    	
    	// The fade waits 250 ms and then runs for 250 ms, so the frame is fully gone about 500 ms
    	// after the start.
    	Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(250);
        fadeOut.setDuration(250);
        
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				getActivity().findViewById(R.id.signed_out_header).setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				// Alpha and visibility are set explicitly at the end because the animation does
				// not fill after, so the view would otherwise return to its full opacity.
				search.setAlpha(0);
				search.setVisibility(View.GONE);
			}
		});
        
        search.startAnimation(fadeOut);
    }
    
    private void searchFadeIn() {
    	
    	final View search = getActivity().findViewById(R.id.signed_out_search_frame);
    	
        // The fade-in lasts 100 ms, and fillAfter keeps the final opaque frame applied.
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(100);
        fadeIn.setFillAfter(true);
        
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

				// The frame is made visible only once the animation starts, beginning from alpha
				// 0.
				search.setAlpha(0);
				search.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				search.setAlpha(1);
				
				// The header is hidden only after the overlay has fully faded in. searchFadeOut
				// shows it again as its own fade begins.
				getActivity().findViewById(R.id.signed_out_header).setVisibility(View.INVISIBLE);
			}
		});
        
        search.startAnimation(fadeIn);
    	
    }
    
    private void displaySearchOverlay() {
    	searchFadeIn();
    	// The field takes focus first, so showSoftInput has a focused view to attach the keyboard
    	// to.
    	searchField.requestFocus();
    	
    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
    }
    
    private void hideSearchOverlay() {

    	// This only acts while the frame is visible. A second hide, or a tap that arrives after
    	// the fade-out has set GONE, does nothing.
    	if (getActivity().findViewById(R.id.signed_out_search_frame).getVisibility() == View.VISIBLE) {
    		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

        	searchFadeOut();
    	}
    }
    
    @Override
    public void onClick(View v) {
    	
    	Intent intent;
    	
    	// Of the views wired in onStart, only the search frame itself reaches the default branch,
    	// so tapping the overlay backdrop hides it.
    	switch(v.getId()) {
    	
	    	case R.id.search_button:
	    		
	    		displaySearchOverlay();
	    		break;
	    		
	    	case R.id.categories_button:
	    		
	    		startShowCategories();
	    		break;
	    		
	    	case R.id.sign_up_button:
	    		
	    		Bundle bnd = new Bundle();
	            intent = new Intent(getActivity().getApplicationContext(), PbFragmentActivityWithAd.class);
	            
	        	// The target screen is passed as an enum ordinal under a shared extra key, so
	        	// reordering that enum changes which screen opens.
	        	bnd.putInt("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SignUpFragment.ordinal());
	        	
	        	intent.putExtras(bnd);
	        	// The new intent is also stored as this activity's own intent before it is
	        	// launched.
	        	getActivity().setIntent(intent);
	            startActivity(intent);
	    		break;
	    		
	    	case R.id.sign_in_button:
	    		
	    		intent = new Intent(getActivity().getApplicationContext(), SigninActivity.class);
	    		startActivity(intent);
	            break;
	            
	    	case R.id.signed_out_search_back_button:
	    		 
	    		hideSearchOverlay();
	    		break;
	            
	    	default:
	    		
	    		hideSearchOverlay();
	    		break;
    	}
    }
    
	@Override
	public List<Integer> getHideMenuResIds() {
		
		// Null here and from getMenuResId means this screen supplies no menu resource and no list
		// of ids to hide.
		return null;
	}

	@Override
	public Integer getTitleResId() {
		return R.string.browse_title;
	}

	@Override
	public Integer getMenuResId(Activity activity) {
		
		return null;
	}

	@Override
	public boolean shouldDisplayAd(Activity activity) {
		
		return false;
	}

	@Override
	public boolean allowLoggedOut() {
		
		return true;
	}

	@Override
	public boolean displayUpNavigation(Activity activity) {
		
		return false;
	}

	@Override
	public void startSearchMedia(String keyword) {

		// use the search keyword as the ad term
		AdManager.getInstance(getActivity()).setAdTerm(keyword);
		
		// launch the search media activity with this keyword
		Intent intent = new Intent(getActivity().getApplicationContext(), PbFragmentActivityWithAd.class);
        intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumMediaViewFragment.ordinal());
        
        ((PbApplication) getActivity().getApplication()).setCurrentMediaViewTitle(keyword);
        
        // This extra marks the browse screen as where the media view was opened from.
        intent.putExtra("media_previous_screen", AlbumMediaViewFragment.PREVIOUS_SCREEN_BROWSE);
    
        intent.putExtra("search_term", keyword);
        
        getActivity().startActivity(intent);
	}
	
	private void startShowCategories() {
		
		Bundle bnd = new Bundle();
        Intent intent = new Intent(getActivity().getApplicationContext(), PbFragmentActivityWithAd.class);
        
        bnd.putInt("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.BrowseCategoryFragment.ordinal());

        intent.putExtras(bnd);
        getActivity().setIntent(intent);
        startActivity(intent);
	}
	
	private void animateBackgroundImages() {
        
        // Load the ImageView that will host the animation and set its background to our AnimationDrawable XML resource.
        ImageView img = (ImageView) getActivity().findViewById(R.id.animated_imageview);
        // The cast below relies on signed_out_animation_list being an animation-list drawable,
        // which getBackground then returns as an AnimationDrawable.
        img.setBackgroundResource(R.drawable.signed_out_animation_list);
        
        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        
        // The same configured duration is used for both exit and enter fades, so consecutive
        // frames cross-fade.
        frameAnimation.setExitFadeDuration(getResources().getInteger(R.integer.signed_out_fade_duration));
        frameAnimation.setEnterFadeDuration(getResources().getInteger(R.integer.signed_out_fade_duration));
        
        // Start the animation.
        frameAnimation.start();
    }
}
