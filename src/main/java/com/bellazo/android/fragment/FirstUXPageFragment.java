/*
 * Draws one page of the first-run sequence from data carried in its argument Bundle. A caller
 * builds a FirstUXPage, turns it into a Bundle with toBundle and passes that to setArguments.
 * setArguments rebuilds the FirstUXPage through the Bundle constructor. onCreateView then fills in
 * the title, the description and a static image. If a GIF file name is present, the GIF is loaded
 * from assets and replaces the image once loading finishes. Arguments must be set before
 * onCreateView, because firstUXPage stays null until then.
 */
package com.bellazo.android.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellazo.android.R;
import com.bellazo.android.view.GifWebView;
import com.bellazo.android.view.TextViewCustomFont;

/**
 * The fragment view for a single page in the sequential
 * screens displayed for the first user experience of PB
 */
public class FirstUXPageFragment extends Fragment {

	private FirstUXPage firstUXPage;

	/**
	 * super is called so the arguments are kept for recreation, and the page data is also
	 * held in firstUXPage.
	 */
	@Override
	public void setArguments(final Bundle args) {
        super.setArguments(args);
        // The page is read from the Bundle at the moment arguments are set, so later edits to that
        // Bundle do not change it.
        firstUXPage = new FirstUXPage(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.first_ux_page, container, false);
		((TextViewCustomFont)rootView.findViewById(R.id.first_ux_title)).setText(firstUXPage.getTitleResId());
		((TextViewCustomFont)rootView.findViewById(R.id.first_ux_description)).setText(firstUXPage.getDescriptionResId());

        final ImageView imageView = (ImageView)rootView.findViewById(R.id.first_ux_page_image);
		// The static image is always shown first, so a page still has a picture while its GIF
		// loads or if it has no GIF.
		imageView.setImageResource(firstUXPage.imageResId);

        if(firstUXPage.hasGIFToDisplay()) {
            final GifWebView gifWebView = (GifWebView)rootView.findViewById(R.id.first_ux_page_gif);
            // The swap happens only in the finished-loading callback, so the image and the GIF are
            // never both visible.
            gifWebView.loadGifFromAsset(firstUXPage.gifFilename, new GifWebView.GifWebViewListener() {
                @Override
                public void onFinishedLoading() {
                    gifWebView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
            });
        }


		return rootView;
	}

	public static class FirstUXPage {
        /**
         * These keys are shared by toBundle and the Bundle constructor, so the two stay in step.
         */
        public static final String BUNDLE_KEY_INT_TITLE_RES_ID = "com.bellazo.android.fragment.FirstUXPageFragment.FirstUxPage.TITLE_RES_ID";
        public static final String BUNDLE_KEY_INT_DESCRIPTION_RES_ID = "com.bellazo.android.fragment.FirstUXPageFragment.FirstUxPage.DESCRIPTION_RES_ID";
        public static final String BUNDLE_KEY_INT_IMAGE_RES_ID = "com.bellazo.android.fragment.FirstUXPageFragment.FirstUxPage.IMAGE_RES_ID";
        public static final String BUNDLE_KEY_STRING_GIF_FILENAME = "com.bellazo.android.fragment.FirstUXPageFragment.FirstUxPage.GIF_FILENAME";

		private final int titleResId;
		private final int descriptionResId;
		private final int imageResId;
		private final String gifFilename;

		public int getTitleResId() {
			return titleResId;
		}
		public int getDescriptionResId() {
			return descriptionResId;
		}

		public int getImageResId() {
			return imageResId;
		}

        public String getGifFilename() {
            return gifFilename;
        }

        public FirstUXPage(final Bundle bundle) {
            // Missing int keys read as 0 and a missing file name reads as null, which means the
            // page has no GIF.
            this(bundle.getInt(BUNDLE_KEY_INT_TITLE_RES_ID),
                    bundle.getInt(BUNDLE_KEY_INT_DESCRIPTION_RES_ID),
                    bundle.getInt(BUNDLE_KEY_INT_IMAGE_RES_ID),
                    bundle.getString(BUNDLE_KEY_STRING_GIF_FILENAME));
        }

        public FirstUXPage(final int titleResId,
                           final int descriptionResId,
                           final int imageResId) {

            // A null file name makes hasGIFToDisplay return false.
            this(titleResId, descriptionResId, imageResId, null);

        }

		public FirstUXPage(final int titleResId,
				final int descriptionResId,
				final int imageResId,
                final String gifFilename) {
			this.titleResId = titleResId;
			this.descriptionResId = descriptionResId;
			this.imageResId = imageResId;
            this.gifFilename = gifFilename;
		}

        public Bundle toBundle() {
            final Bundle args = new Bundle();
            args.putInt(BUNDLE_KEY_INT_TITLE_RES_ID, titleResId);
            args.putInt(BUNDLE_KEY_INT_DESCRIPTION_RES_ID, descriptionResId);
            args.putInt(BUNDLE_KEY_INT_IMAGE_RES_ID, imageResId);
            // When there is no GIF, the file name key is left out, and the Bundle constructor
            // reads it back as null.
            if(getGifFilename() != null) {
                args.putString(BUNDLE_KEY_STRING_GIF_FILENAME, gifFilename);
            }
            return args;
        }

        public boolean hasGIFToDisplay() {
            return gifFilename != null;
        }
	}

}
