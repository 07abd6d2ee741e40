/*
 * Maps Android layout resource ids and view tags to the matching data-binding classes, so a layout
 * inflated with binding support gets the right binding object. A resource id is first turned into
 * a small internal id from 1 to 55 through a sparse table. A switch then checks the root view's
 * tag against the expected "layout/<name>_0" string and builds the binding; the switch is split
 * into two helper methods by blocks of 50 ids. A second overload accepts several root views for
 * the four layouts whose bindings take a View array. Two static tables answer the reverse
 * questions: which resource id belongs to a tag string, and which name belongs to a numeric id.
 */
package com.bellazo.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellazo.android.databinding.BottomSheetEditAlbumBindingImpl;
import com.bellazo.android.databinding.DialogBindingImpl;
import com.bellazo.android.databinding.FragmentAboutBindingImpl;
import com.bellazo.android.databinding.FragmentAccountBindingImpl;
import com.bellazo.android.databinding.FragmentAddFromCameraBindingImpl;
import com.bellazo.android.databinding.FragmentAddFromGalleryBindingImpl;
import com.bellazo.android.databinding.FragmentAlbumBindingImpl;
import com.bellazo.android.databinding.FragmentAlbumImagesBindingImpl;
import com.bellazo.android.databinding.FragmentAlbumInfoBindingImpl;
import com.bellazo.android.databinding.FragmentAlbumSubalbumsBindingImpl;
import com.bellazo.android.databinding.FragmentContactUsBindingImpl;
import com.bellazo.android.databinding.FragmentCreateAlbumBindingImpl;
import com.bellazo.android.databinding.FragmentDebugBindingImpl;
import com.bellazo.android.databinding.FragmentDrawerBindingImpl;
import com.bellazo.android.databinding.FragmentForgotPasswordBindingImpl;
import com.bellazo.android.databinding.FragmentHelpBindingImpl;
import com.bellazo.android.databinding.FragmentImageInfoBindingImpl;
import com.bellazo.android.databinding.FragmentJoinBindingImpl;
import com.bellazo.android.databinding.FragmentLandingBindingImpl;
import com.bellazo.android.databinding.FragmentLandingPageBindingImpl;
import com.bellazo.android.databinding.FragmentLegalBindingImpl;
import com.bellazo.android.databinding.FragmentLibraryBindingImpl;
import com.bellazo.android.databinding.FragmentLogInBindingImpl;
import com.bellazo.android.databinding.FragmentMainBindingImpl;
import com.bellazo.android.databinding.FragmentMigrationBindingImpl;
import com.bellazo.android.databinding.FragmentMoveAlbumBindingImpl;
import com.bellazo.android.databinding.FragmentMovePhotosBindingImpl;
import com.bellazo.android.databinding.FragmentOnboardingBindingImpl;
import com.bellazo.android.databinding.FragmentOnboardingPageBindingImpl;
import com.bellazo.android.databinding.FragmentPlanListBindingImpl;
import com.bellazo.android.databinding.FragmentPlansBindingImpl;
import com.bellazo.android.databinding.FragmentPrivacyBindingImpl;
import com.bellazo.android.databinding.FragmentRecoverySentBindingImpl;
import com.bellazo.android.databinding.FragmentSearchPhotosBindingImpl;
import com.bellazo.android.databinding.FragmentSelectAlbumsBindingImpl;
import com.bellazo.android.databinding.FragmentSelectPhotosBindingImpl;
import com.bellazo.android.databinding.FragmentSignInBindingImpl;
import com.bellazo.android.databinding.FragmentSortingBindingImpl;
import com.bellazo.android.databinding.FragmentTermsBindingImpl;
import com.bellazo.android.databinding.FragmentUploadSettingsBindingImpl;
import com.bellazo.android.databinding.LayoutAlbumControlsBindingImpl;
import com.bellazo.android.databinding.LayoutCopyLinksBindingImpl;
import com.bellazo.android.databinding.LayoutImageControlsBindingImpl;
import com.bellazo.android.databinding.LayoutPlanBindingImpl;
import com.bellazo.android.databinding.LayoutSelectImagesControlsBindingImpl;
import com.bellazo.android.databinding.LayoutStorageUsageBindingImpl;
import com.bellazo.android.databinding.LayoutUploadProgressBindingImpl;
import com.bellazo.android.databinding.ListItemAlbumLargeBindingImpl;
import com.bellazo.android.databinding.ListItemAlbumSmallBindingImpl;
import com.bellazo.android.databinding.ListItemGalleryBindingImpl;
import com.bellazo.android.databinding.ListItemSearchBindingImpl;
import com.bellazo.android.databinding.ListItemSortingCategoryHeaderBindingImpl;
import com.bellazo.android.databinding.ListItemSortingSelectionBindingImpl;
import com.bellazo.android.databinding.ListItemSubAlbumInfoBindingImpl;
import com.bellazo.android.databinding.PagerItemImageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mapper for this module's own layouts. Layouts of the base adapters library are reached
 * through the mapper returned by collectDependencies, not through the tables here. All tables are
 * filled once in static initializers, and this class only reads them afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 and run without gaps to 55. Zero stays free because SparseIntArray.get
   * returns 0 for a key it does not hold, and getDataBinder treats any id not above 0 as not one
   * of these layouts. A new layout needs a constant here, an entry in INTERNAL_LAYOUT_ID_LOOKUP, a
   * case in the helper method for its block and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_BOTTOMSHEETEDITALBUM = 1;

  private static final int LAYOUT_DIALOG = 2;

  private static final int LAYOUT_FRAGMENTABOUT = 3;

  private static final int LAYOUT_FRAGMENTACCOUNT = 4;

  private static final int LAYOUT_FRAGMENTADDFROMCAMERA = 5;

  private static final int LAYOUT_FRAGMENTADDFROMGALLERY = 6;

  private static final int LAYOUT_FRAGMENTALBUM = 7;

  private static final int LAYOUT_FRAGMENTALBUMIMAGES = 8;

  private static final int LAYOUT_FRAGMENTALBUMINFO = 9;

  private static final int LAYOUT_FRAGMENTALBUMSUBALBUMS = 10;

  private static final int LAYOUT_FRAGMENTCONTACTUS = 11;

  private static final int LAYOUT_FRAGMENTCREATEALBUM = 12;

  private static final int LAYOUT_FRAGMENTDEBUG = 13;

  private static final int LAYOUT_FRAGMENTDRAWER = 14;

  private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 15;

  private static final int LAYOUT_FRAGMENTHELP = 16;

  private static final int LAYOUT_FRAGMENTIMAGEINFO = 17;

  private static final int LAYOUT_FRAGMENTJOIN = 18;

  private static final int LAYOUT_FRAGMENTLANDING = 19;

  private static final int LAYOUT_FRAGMENTLANDINGPAGE = 20;

  private static final int LAYOUT_FRAGMENTLEGAL = 21;

  private static final int LAYOUT_FRAGMENTLIBRARY = 22;

  private static final int LAYOUT_FRAGMENTLOGIN = 23;

  private static final int LAYOUT_FRAGMENTMAIN = 24;

  private static final int LAYOUT_FRAGMENTMIGRATION = 25;

  private static final int LAYOUT_FRAGMENTMOVEALBUM = 26;

  private static final int LAYOUT_FRAGMENTMOVEPHOTOS = 27;

  private static final int LAYOUT_FRAGMENTONBOARDING = 28;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGE = 29;

  private static final int LAYOUT_FRAGMENTPLANLIST = 30;

  private static final int LAYOUT_FRAGMENTPLANS = 31;

  private static final int LAYOUT_FRAGMENTPRIVACY = 32;

  private static final int LAYOUT_FRAGMENTRECOVERYSENT = 33;

  private static final int LAYOUT_FRAGMENTSEARCHPHOTOS = 34;

  private static final int LAYOUT_FRAGMENTSELECTALBUMS = 35;

  private static final int LAYOUT_FRAGMENTSELECTPHOTOS = 36;

  private static final int LAYOUT_FRAGMENTSIGNIN = 37;

  private static final int LAYOUT_FRAGMENTSORTING = 38;

  private static final int LAYOUT_FRAGMENTTERMS = 39;

  private static final int LAYOUT_FRAGMENTUPLOADSETTINGS = 40;

  private static final int LAYOUT_LAYOUTALBUMCONTROLS = 41;

  /**
   * One of the four ids whose binding is built from a View array; the View[] overload of
   * getDataBinder handles only this id, LAYOUT_LAYOUTPLAN, LAYOUT_LAYOUTSTORAGEUSAGE and
   * LAYOUT_LAYOUTUPLOADPROGRESS.
   */
  private static final int LAYOUT_LAYOUTCOPYLINKS = 42;

  private static final int LAYOUT_LAYOUTIMAGECONTROLS = 43;

  private static final int LAYOUT_LAYOUTPLAN = 44;

  private static final int LAYOUT_LAYOUTSELECTIMAGESCONTROLS = 45;

  private static final int LAYOUT_LAYOUTSTORAGEUSAGE = 46;

  private static final int LAYOUT_LAYOUTUPLOADPROGRESS = 47;

  /**
   * Ids 48 to 55 belong to list and pager item layouts; the boundary between the two helper
   * methods falls inside this run, after id 50.
   */
  private static final int LAYOUT_LISTITEMALBUMLARGE = 48;

  private static final int LAYOUT_LISTITEMALBUMSMALL = 49;

  /**
   * Id 50 is the highest id routed to internalGetViewDataBinding0, since (50 - 1) / 50 is 0; id 51
   * on the next line starts the second block.
   */
  private static final int LAYOUT_LISTITEMGALLERY = 50;

  private static final int LAYOUT_LISTITEMSEARCH = 51;

  private static final int LAYOUT_LISTITEMSORTINGCATEGORYHEADER = 52;

  private static final int LAYOUT_LISTITEMSORTINGSELECTION = 53;

  private static final int LAYOUT_LISTITEMSUBALBUMINFO = 54;

  /**
   * 55 is the highest id, so (55 - 1) / 50 = 1 and the second block holds ids 51 through 55. An id
   * of 101 or more would give block 2, which getDataBinder has no case for, so it would need a
   * third helper method.
   */
  private static final int LAYOUT_PAGERITEMIMAGE = 55;

  /**
   * Keyed by the R.layout resource id and valued by the internal constants above; 55 is the
   * initial capacity and matches the number of entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(55);

  static {
    // Runs once when the class loads. Each put pairs one layout with one internal id. A second put
    // with the same resource key would replace the first, and a layout without a put makes
    // getDataBinder return null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_edit_album, LAYOUT_BOTTOMSHEETEDITALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog, LAYOUT_DIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_from_camera, LAYOUT_FRAGMENTADDFROMCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_from_gallery, LAYOUT_FRAGMENTADDFROMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_images, LAYOUT_FRAGMENTALBUMIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_info, LAYOUT_FRAGMENTALBUMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_subalbums, LAYOUT_FRAGMENTALBUMSUBALBUMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_us, LAYOUT_FRAGMENTCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_album, LAYOUT_FRAGMENTCREATEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug, LAYOUT_FRAGMENTDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drawer, LAYOUT_FRAGMENTDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_info, LAYOUT_FRAGMENTIMAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_join, LAYOUT_FRAGMENTJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_landing, LAYOUT_FRAGMENTLANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_landing_page, LAYOUT_FRAGMENTLANDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_legal, LAYOUT_FRAGMENTLEGAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_library, LAYOUT_FRAGMENTLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_log_in, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_migration, LAYOUT_FRAGMENTMIGRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_move_album, LAYOUT_FRAGMENTMOVEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_move_photos, LAYOUT_FRAGMENTMOVEPHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page, LAYOUT_FRAGMENTONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan_list, LAYOUT_FRAGMENTPLANLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plans, LAYOUT_FRAGMENTPLANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recovery_sent, LAYOUT_FRAGMENTRECOVERYSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_photos, LAYOUT_FRAGMENTSEARCHPHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_albums, LAYOUT_FRAGMENTSELECTALBUMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_photos, LAYOUT_FRAGMENTSELECTPHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sorting, LAYOUT_FRAGMENTSORTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms, LAYOUT_FRAGMENTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upload_settings, LAYOUT_FRAGMENTUPLOADSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_album_controls, LAYOUT_LAYOUTALBUMCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_copy_links, LAYOUT_LAYOUTCOPYLINKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_image_controls, LAYOUT_LAYOUTIMAGECONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan, LAYOUT_LAYOUTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_select_images_controls, LAYOUT_LAYOUTSELECTIMAGESCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_storage_usage, LAYOUT_LAYOUTSTORAGEUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_upload_progress, LAYOUT_LAYOUTUPLOADPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_album_large, LAYOUT_LISTITEMALBUMLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_album_small, LAYOUT_LISTITEMALBUMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_gallery, LAYOUT_LISTITEMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_search, LAYOUT_LISTITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sorting_category_header, LAYOUT_LISTITEMSORTINGCATEGORYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sorting_selection, LAYOUT_LISTITEMSORTINGSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sub_album_info, LAYOUT_LISTITEMSUBALBUMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_item_image, LAYOUT_PAGERITEMIMAGE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below; another dependency mapper only needs
    // another add call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because its simple name, DataBinderMapperImpl, is the same as this class's;
    // an import would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for internal ids 1 through 50. Each case accepts exactly one tag string,
   * "layout/" plus the layout file name plus "_0". Any other tag throws IllegalArgumentException
   * naming the layout and the tag received. For example, internalId 7 with tag
   * "layout/fragment_album_0" returns a new FragmentAlbumBindingImpl, while the same id with
   * "layout/fragment_about_0" throws. The caller has already rejected a null tag.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_BOTTOMSHEETEDITALBUM: {
        // The literal is the receiver of equals, so a tag that is not a String, such as an
        // Integer, just compares false and reaches the exception instead of failing a cast.
        if ("layout/bottom_sheet_edit_album_0".equals(tag)) {
          return new BottomSheetEditAlbumBindingImpl(component, view);
        }
        // String concatenation puts the received tag's toString into the message, so the error
        // shows which layout the view actually came from when it differs from the requested
        // resource id.
        throw new IllegalArgumentException("The tag for bottom_sheet_edit_album is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOG: {
        if ("layout/dialog_0".equals(tag)) {
          return new DialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTABOUT: {
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNT: {
        if ("layout/fragment_account_0".equals(tag)) {
          return new FragmentAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDFROMCAMERA: {
        if ("layout/fragment_add_from_camera_0".equals(tag)) {
          return new FragmentAddFromCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_from_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDFROMGALLERY: {
        if ("layout/fragment_add_from_gallery_0".equals(tag)) {
          return new FragmentAddFromGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_from_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALBUM: {
        if ("layout/fragment_album_0".equals(tag)) {
          return new FragmentAlbumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALBUMIMAGES: {
        if ("layout/fragment_album_images_0".equals(tag)) {
          return new FragmentAlbumImagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_album_images is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALBUMINFO: {
        if ("layout/fragment_album_info_0".equals(tag)) {
          return new FragmentAlbumInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_album_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALBUMSUBALBUMS: {
        if ("layout/fragment_album_subalbums_0".equals(tag)) {
          return new FragmentAlbumSubalbumsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_album_subalbums is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTUS: {
        if ("layout/fragment_contact_us_0".equals(tag)) {
          return new FragmentContactUsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_us is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATEALBUM: {
        if ("layout/fragment_create_album_0".equals(tag)) {
          return new FragmentCreateAlbumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_album is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEBUG: {
        if ("layout/fragment_debug_0".equals(tag)) {
          return new FragmentDebugBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDRAWER: {
        if ("layout/fragment_drawer_0".equals(tag)) {
          return new FragmentDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFORGOTPASSWORD: {
        if ("layout/fragment_forgot_password_0".equals(tag)) {
          return new FragmentForgotPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHELP: {
        if ("layout/fragment_help_0".equals(tag)) {
          return new FragmentHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMAGEINFO: {
        if ("layout/fragment_image_info_0".equals(tag)) {
          return new FragmentImageInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTJOIN: {
        if ("layout/fragment_join_0".equals(tag)) {
          return new FragmentJoinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_join is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLANDING: {
        if ("layout/fragment_landing_0".equals(tag)) {
          return new FragmentLandingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_landing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLANDINGPAGE: {
        if ("layout/fragment_landing_page_0".equals(tag)) {
          return new FragmentLandingPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_landing_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEGAL: {
        if ("layout/fragment_legal_0".equals(tag)) {
          return new FragmentLegalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_legal is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIBRARY: {
        if ("layout/fragment_library_0".equals(tag)) {
          return new FragmentLibraryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGIN: {
        if ("layout/fragment_log_in_0".equals(tag)) {
          return new FragmentLogInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_log_in is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAIN: {
        if ("layout/fragment_main_0".equals(tag)) {
          return new FragmentMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMIGRATION: {
        if ("layout/fragment_migration_0".equals(tag)) {
          return new FragmentMigrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_migration is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMOVEALBUM: {
        if ("layout/fragment_move_album_0".equals(tag)) {
          return new FragmentMoveAlbumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_move_album is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMOVEPHOTOS: {
        if ("layout/fragment_move_photos_0".equals(tag)) {
          return new FragmentMovePhotosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_move_photos is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDING: {
        if ("layout/fragment_onboarding_0".equals(tag)) {
          return new FragmentOnboardingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDINGPAGE: {
        if ("layout/fragment_onboarding_page_0".equals(tag)) {
          return new FragmentOnboardingPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLANLIST: {
        if ("layout/fragment_plan_list_0".equals(tag)) {
          return new FragmentPlanListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLANS: {
        if ("layout/fragment_plans_0".equals(tag)) {
          return new FragmentPlansBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plans is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRIVACY: {
        if ("layout/fragment_privacy_0".equals(tag)) {
          return new FragmentPrivacyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECOVERYSENT: {
        if ("layout/fragment_recovery_sent_0".equals(tag)) {
          return new FragmentRecoverySentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recovery_sent is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHPHOTOS: {
        if ("layout/fragment_search_photos_0".equals(tag)) {
          return new FragmentSearchPhotosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_photos is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTALBUMS: {
        if ("layout/fragment_select_albums_0".equals(tag)) {
          return new FragmentSelectAlbumsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_albums is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTPHOTOS: {
        if ("layout/fragment_select_photos_0".equals(tag)) {
          return new FragmentSelectPhotosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_photos is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSIGNIN: {
        if ("layout/fragment_sign_in_0".equals(tag)) {
          return new FragmentSignInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSORTING: {
        if ("layout/fragment_sorting_0".equals(tag)) {
          return new FragmentSortingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sorting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTERMS: {
        if ("layout/fragment_terms_0".equals(tag)) {
          return new FragmentTermsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUPLOADSETTINGS: {
        if ("layout/fragment_upload_settings_0".equals(tag)) {
          return new FragmentUploadSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upload_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTALBUMCONTROLS: {
        if ("layout/layout_album_controls_0".equals(tag)) {
          return new LayoutAlbumControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_album_controls is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCOPYLINKS: {
        if ("layout/layout_copy_links_0".equals(tag)) {
          // Unlike most cases, this one wraps the single view in a one-element array because this
          // binding's constructor takes a View array. The View[] overload below passes the
          // caller's array unchanged for the same layout.
          return new LayoutCopyLinksBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_copy_links is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTIMAGECONTROLS: {
        if ("layout/layout_image_controls_0".equals(tag)) {
          return new LayoutImageControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_controls is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPLAN: {
        if ("layout/layout_plan_0".equals(tag)) {
          // Wrapped in a one-element array like layout_copy_links, so LayoutPlanBindingImpl always
          // receives an array, whichever getDataBinder overload is used.
          return new LayoutPlanBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_plan is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSELECTIMAGESCONTROLS: {
        if ("layout/layout_select_images_controls_0".equals(tag)) {
          return new LayoutSelectImagesControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_select_images_controls is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTORAGEUSAGE: {
        if ("layout/layout_storage_usage_0".equals(tag)) {
          // Wrapped like the other array-taking bindings; a single root view is treated as an
          // array of length 1.
          return new LayoutStorageUsageBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_storage_usage is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUPLOADPROGRESS: {
        if ("layout/layout_upload_progress_0".equals(tag)) {
          // Last of the four array-taking layouts; the View[] overload lists exactly these four.
          return new LayoutUploadProgressBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_upload_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMALBUMLARGE: {
        if ("layout/list_item_album_large_0".equals(tag)) {
          return new ListItemAlbumLargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_album_large is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMALBUMSMALL: {
        if ("layout/list_item_album_small_0".equals(tag)) {
          return new ListItemAlbumSmallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_album_small is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMGALLERY: {
        if ("layout/list_item_gallery_0".equals(tag)) {
          return new ListItemGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_gallery is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case above; getDataBinder routes only ids 1 to 50
    // here, and each of them has a case.
    return null;
  }

  /**
   * Handles the second block of internal ids, 51 through 55, with the same tag check and exception
   * as internalGetViewDataBinding0. For example, getDataBinder routes id 53 here because (53 - 1)
   * / 50 = 1. The tag "layout/list_item_sorting_selection_0" then yields a
   * ListItemSortingSelectionBindingImpl.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Ids in this method also need an entry in INTERNAL_LAYOUT_ID_LOOKUP, or getDataBinder never
      // produces them.
      case  LAYOUT_LISTITEMSEARCH: {
        if ("layout/list_item_search_0".equals(tag)) {
          return new ListItemSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_search is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSORTINGCATEGORYHEADER: {
        if ("layout/list_item_sorting_category_header_0".equals(tag)) {
          return new ListItemSortingCategoryHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_sorting_category_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSORTINGSELECTION: {
        if ("layout/list_item_sorting_selection_0".equals(tag)) {
          return new ListItemSortingSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_sorting_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSUBALBUMINFO: {
        if ("layout/list_item_sub_album_info_0".equals(tag)) {
          return new ListItemSubAlbumInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_sub_album_info is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGERITEMIMAGE: {
        if ("layout/pager_item_image_0".equals(tag)) {
          return new PagerItemImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pager_item_image is invalid. Received: " + tag);
      }
    }
    // Reached for any id outside 51 to 55.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int internalId = 0;
    // SparseIntArray.get returns 0 for a missing key, which is why internal ids begin at 1.
    internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (internalId > 0) {
      // The tag is read only after the layout is known to be one of these. The null check sits
      // here so both helpers can rely on a non-null tag.
      Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported before any layout-specific check runs, so this message does
        // not name the layout.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50, one lookup method per group
      switch ((internalId - 1) / 50) {
        // Worked routing: internalId 1 gives (1 - 1) / 50 = 0, internalId 50 gives 49 / 50 = 0,
        // and internalId 51 gives 50 / 50 = 1. Integer division therefore sends ids 1 to 50 to the
        // first helper and 51 to 55 to the second.
        case 0: {
          return internalGetViewDataBinding0(component, view, internalId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, internalId, tag);
        }
      }
    }
    // Returned for a resource id not in INTERNAL_LAYOUT_ID_LOOKUP. With ids capped at 55 the block
    // index is always 0 or 1, so no known id reaches this line.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer from the map is unboxed only when it is non-null; unboxing a null would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    int internalId = 0;
    // Checked before the lookup, so an empty array returns null even for a known layout id, and
    // views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (internalId > 0) {
      // Only views[0] is checked; the other elements go to the binding unchecked, and a null first
      // element throws NullPointerException here.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches directly on the internal id; the four ids are 42, 44, 46 and 47, and they all fit
      // in this one switch.
      switch (internalId) {
        case LAYOUT_LAYOUTCOPYLINKS: {
          if ("layout/layout_copy_links_0".equals(tag)) {
            // The caller's array is passed as it is, so the binding receives every root view, not
            // only the first one whose tag was checked.
            return new LayoutCopyLinksBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_copy_links is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTPLAN: {
          if ("layout/layout_plan_0".equals(tag)) {
            return new LayoutPlanBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_plan is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSTORAGEUSAGE: {
          if ("layout/layout_storage_usage_0".equals(tag)) {
            return new LayoutStorageUsageBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_storage_usage is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTUPLOADPROGRESS: {
          if ("layout/layout_upload_progress_0".equals(tag)) {
            return new LayoutUploadProgressBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_upload_progress is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Maps numeric ids 0 to 20 to their names for convertBrIdToString. The initial capacity of 21
   * equals the number of entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Id 0 is "_all", and the remaining names follow in alphabetical order, each id one higher
      // than the one before; for example, 10 is "isLoading".
      sKeys.put(0, "_all");
      sKeys.put(1, "accountLevel");
      sKeys.put(2, "albumImageCount");
      sKeys.put(3, "autoPhotoBackupEnabled");
      sKeys.put(4, "autoVideoBackupEnabled");
      sKeys.put(5, "category");
      sKeys.put(6, "debug");
      sKeys.put(7, "description");
      sKeys.put(8, "fullname");
      sKeys.put(9, "imageCount");
      sKeys.put(10, "isLoading");
      sKeys.put(11, "name");
      sKeys.put(12, "option");
      sKeys.put(13, "parentAlbumName");
      sKeys.put(14, "privacyMode");
      sKeys.put(15, "progressVisible");
      sKeys.put(16, "selected");
      sKeys.put(17, "title");
      sKeys.put(18, "username");
      sKeys.put(19, "viewModel");
      sKeys.put(20, "wifiOnlyEnabled");
    }
  }

  /**
   * Maps each tag string to its layout resource id for getLayoutId. The keys must match, character
   * for character, the literals compared in the getDataBinder switch cases, or getLayoutId and
   * getDataBinder disagree about the same layout. 55 is the initial capacity and equals the number
   * of layouts.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(55);

    static {
      // Every key has the form "layout/" + file name + "_0", the same form the root views' tags
      // must have; for example, bottom_sheet_edit_album becomes
      // "layout/bottom_sheet_edit_album_0".
      sKeys.put("layout/bottom_sheet_edit_album_0", R.layout.bottom_sheet_edit_album);
      sKeys.put("layout/dialog_0", R.layout.dialog);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_add_from_camera_0", R.layout.fragment_add_from_camera);
      sKeys.put("layout/fragment_add_from_gallery_0", R.layout.fragment_add_from_gallery);
      sKeys.put("layout/fragment_album_0", R.layout.fragment_album);
      sKeys.put("layout/fragment_album_images_0", R.layout.fragment_album_images);
      sKeys.put("layout/fragment_album_info_0", R.layout.fragment_album_info);
      sKeys.put("layout/fragment_album_subalbums_0", R.layout.fragment_album_subalbums);
      sKeys.put("layout/fragment_contact_us_0", R.layout.fragment_contact_us);
      sKeys.put("layout/fragment_create_album_0", R.layout.fragment_create_album);
      sKeys.put("layout/fragment_debug_0", R.layout.fragment_debug);
      sKeys.put("layout/fragment_drawer_0", R.layout.fragment_drawer);
      sKeys.put("layout/fragment_forgot_password_0", R.layout.fragment_forgot_password);
      sKeys.put("layout/fragment_help_0", R.layout.fragment_help);
      sKeys.put("layout/fragment_image_info_0", R.layout.fragment_image_info);
      sKeys.put("layout/fragment_join_0", R.layout.fragment_join);
      sKeys.put("layout/fragment_landing_0", R.layout.fragment_landing);
      sKeys.put("layout/fragment_landing_page_0", R.layout.fragment_landing_page);
      sKeys.put("layout/fragment_legal_0", R.layout.fragment_legal);
      sKeys.put("layout/fragment_library_0", R.layout.fragment_library);
      sKeys.put("layout/fragment_log_in_0", R.layout.fragment_log_in);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_migration_0", R.layout.fragment_migration);
      sKeys.put("layout/fragment_move_album_0", R.layout.fragment_move_album);
      sKeys.put("layout/fragment_move_photos_0", R.layout.fragment_move_photos);
      sKeys.put("layout/fragment_onboarding_0", R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_onboarding_page_0", R.layout.fragment_onboarding_page);
      sKeys.put("layout/fragment_plan_list_0", R.layout.fragment_plan_list);
      sKeys.put("layout/fragment_plans_0", R.layout.fragment_plans);
      sKeys.put("layout/fragment_privacy_0", R.layout.fragment_privacy);
      sKeys.put("layout/fragment_recovery_sent_0", R.layout.fragment_recovery_sent);
      sKeys.put("layout/fragment_search_photos_0", R.layout.fragment_search_photos);
      sKeys.put("layout/fragment_select_albums_0", R.layout.fragment_select_albums);
      sKeys.put("layout/fragment_select_photos_0", R.layout.fragment_select_photos);
      sKeys.put("layout/fragment_sign_in_0", R.layout.fragment_sign_in);
      sKeys.put("layout/fragment_sorting_0", R.layout.fragment_sorting);
      sKeys.put("layout/fragment_terms_0", R.layout.fragment_terms);
      sKeys.put("layout/fragment_upload_settings_0", R.layout.fragment_upload_settings);
      sKeys.put("layout/layout_album_controls_0", R.layout.layout_album_controls);
      sKeys.put("layout/layout_copy_links_0", R.layout.layout_copy_links);
      sKeys.put("layout/layout_image_controls_0", R.layout.layout_image_controls);
      sKeys.put("layout/layout_plan_0", R.layout.layout_plan);
      sKeys.put("layout/layout_select_images_controls_0", R.layout.layout_select_images_controls);
      sKeys.put("layout/layout_storage_usage_0", R.layout.layout_storage_usage);
      sKeys.put("layout/layout_upload_progress_0", R.layout.layout_upload_progress);
      sKeys.put("layout/list_item_album_large_0", R.layout.list_item_album_large);
      sKeys.put("layout/list_item_album_small_0", R.layout.list_item_album_small);
      sKeys.put("layout/list_item_gallery_0", R.layout.list_item_gallery);
      sKeys.put("layout/list_item_search_0", R.layout.list_item_search);
      sKeys.put("layout/list_item_sorting_category_header_0", R.layout.list_item_sorting_category_header);
      sKeys.put("layout/list_item_sorting_selection_0", R.layout.list_item_sorting_selection);
      sKeys.put("layout/list_item_sub_album_info_0", R.layout.list_item_sub_album_info);
      sKeys.put("layout/pager_item_image_0", R.layout.pager_item_image);
    }
  }
}
