/*
 * Lets the user pick local photos and videos from a grid, or takes media shared by a multiple-item
 * send intent, and queues them for upload into an album. The target album either comes from the
 * application object before the view is built, or arrives in onResume as a chosen album ID, which
 * then clicks the upload button from code. savedItemList holds the pending items between visits to
 * the album chooser. runUploadsOrFindAlbum either passes those items to PbImageVideoService or
 * opens the chooser when no album is known. The adapter calls back into the loading and
 * checked-count methods, which drive the progress dialog and the footer button.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.adapter.ManualUploadAdapter;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.model.user.album.Album;

import java.util.ArrayList;
import java.util.List;

public class ManualUploadFragment extends Fragment implements PbFragment, View.OnClickListener 
{
    /**
     * Extra key holding the class name of the screen that opened this one; goBack compares it with
     * fragment class names to decide how to leave.
     */
    public static final String INTENT_KEY_FROM = "com.bellazo.android.fragment.INTENT_KEY_FROM";
    
    private View page;
    private String callingFragmentName = null;
    private Album albumToUploadTo = null;
    private int gridNumColumns = 4;
    private ManualUploadAdapter adapter;
    /**
     * True when the host activity was started with ACTION_SEND_MULTIPLE; the grid is then unused
     * and the items come from EXTRA_STREAM.
     */
    private boolean isSendIntent = false;
    private AlertDialog loadingDialog;
    /**
     * Set just before the album chooser is opened. The next onResume without a chosen album then
     * finishes the activity instead of opening the chooser again.
     */
    private boolean shownAlbumSelect = false;
    /**
     * Items waiting for an album. Null means runUploadsOrFindAlbum reads the adapter's current
     * selection instead.
     */
    List<LocalMediaItem> savedItemList;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        page = inflater.inflate(R.layout.manual_upload_layout, null);
        
        if ( Intent.ACTION_SEND_MULTIPLE.equals(getActivity().getIntent().getAction()) )
            isSendIntent = true;
        
        // getExtras() is dereferenced without a check, so the launching intent must carry an
        // extras bundle.
        this.callingFragmentName = getActivity().getIntent().getExtras().getString(INTENT_KEY_FROM);
        
        // An album passed through the application object is used only once: it is copied here and
        // then cleared on the application.
        if ( ((PbApplication)getActivity().getApplication()).getAlbum() != null )
        {
            albumToUploadTo = ((PbApplication)getActivity().getApplication()).getAlbum();
            ((PbApplication)getActivity().getApplication()).setAlbum(null);
        }
        
        page.findViewById(R.id.manual_upload_footer_cancel_btn).setOnClickListener(this);
        page.findViewById(R.id.manual_upload_footer_upload_btn).setOnClickListener(this);
        
        // enable default functionality on the footer buttons
        ((Button)page.findViewById(R.id.manual_upload_footer_cancel_btn)).setClickable(true);
        ((Button)page.findViewById(R.id.manual_upload_footer_upload_btn)).setClickable(false);

        SettingsPrefs sp = SettingsPrefs.getInstance(getActivity());
        // The auto-upload prompt is hidden once auto backup is on or the prompt was dismissed;
        // otherwise its accept and decline buttons are wired to onClick.
        if ( sp.getAutoBackup() || sp.getAutoBackupDismissed() )
        {
            page.findViewById(R.id.auto_upload_header).setVisibility(View.GONE);
        }
        else
        {
            page.findViewById(R.id.manual_upload_accept_auto_upload).setOnClickListener(this);
            page.findViewById(R.id.manual_upload_decline_auto_upload).setOnClickListener(this);
        }
        
        if ( isSendIntent )
        {
            // For a send intent the picker is not used, so the page stays invisible while onResume
            // handles the shared items.
            page.setVisibility(View.INVISIBLE);
        }
        
        return page;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        if ( getActivity() != null )
            ((BaseFragmentActivity)getActivity()).prepareFragment(this);
        
        // Any value other than -1 is an album picked while away from this screen. The ID is read,
        // reset to -1 so it acts only once, and the upload button is clicked to run the pending
        // upload with it.
        if ( ((PbApplication)getActivity().getApplication()).getChosenAlbumID() != -1 )
        {
            albumToUploadTo = new Album();
            albumToUploadTo.setId( ((PbApplication)getActivity().getApplication()).getChosenAlbumID() );
            ((PbApplication)getActivity().getApplication()).setChosenAlbumID(-1);
            
            // performClick goes through onClick to runUploadsOrFindAlbum, which now sees
            // albumToUploadTo set.
            page.findViewById(R.id.manual_upload_footer_upload_btn).performClick();
        }
        else if ( isSendIntent )
        {
            boolean someFailed = false;
            // Coming back from the chooser with no album chosen ends the share flow.
            if ( shownAlbumSelect )
            {
                shownAlbumSelect = false;
                getActivity().finish();
                return;
            }
            // Shared URIs are resolved only when no items are saved yet; items kept from an
            // earlier pass are reused.
            if ( savedItemList == null || savedItemList.size() == 0 )
            {
                List<Uri> uriList = getActivity().getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                
                savedItemList = new ArrayList<LocalMediaItem>();
                
                if ( uriList != null && uriList.size() > 0 )
                {
                    for ( Uri uri : uriList )
                    {
                        // getMediaItem returns null for a URI it cannot resolve; that item is
                        // skipped and someFailed is set. Example: 3 URIs with 1 unresolved gives 2
                        // items, the partial-failure dialog, and the upload after OK.
                        LocalMediaItem lmi = MediaStoreProvider.getMediaItem(getActivity(), uri);
                        
                        if ( lmi == null )
                        {
                            someFailed = true;
                        }
                        else
                        {
                            savedItemList.add(lmi);
                        }
                    }
                    
                    if ( someFailed )
                    {
                        // On partial failure the dialog button goes on with the items that
                        // resolved; when every URI fails, the button closes the activity.
                        if ( savedItemList.size() > 0 )
                        {
                            DialogUtils.showError(getActivity(),
                                    R.string.manual_upload_error_title,
                                    getActivity().getString(R.string.manual_upload_error_some_description),
                                    new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    
                                    runUploadsOrFindAlbum();
                                }
                            });
                        }
                        else
                        {
                            DialogUtils.showError(getActivity(),
                                    R.string.manual_upload_error_title,
                                    getActivity().getString(R.string.manual_upload_error_all_description),
                                    new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else
                {
                    // no media was received; close without an error dialog
                    getActivity().finish();
                }
            }

            // When some URIs failed, the upload waits for the dialog callback so it is not started
            // twice.
            if ( !someFailed )
            {
                runUploadsOrFindAlbum();
            }
        }
        else
        {
            // Grid mode: each cell is the screen width divided by the column count, e.g. 1080 px /
            // 4 = 270 px.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            
            adapter = new ManualUploadAdapter(getActivity(), screenWidth / gridNumColumns, this);
            ((GridView)page.findViewById(R.id.manual_upload_gridview)).setAdapter(adapter);
            
            // Clearing the saved list makes a later upload read the adapter's live selection.
            savedItemList = null;
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        if ( adapter != null )
        {
            // The adapter is released on every pause and rebuilt in onResume.
            adapter.cleanUp(true);
            adapter = null;
        }
        
        // The dialog reference is dropped so onLoadingStart can create a new one after resume.
        if ( loadingDialog != null && loadingDialog.isShowing() )
            loadingDialog.dismiss();
        loadingDialog = null;
    }
    
    @Override
    public Integer getTitleResId()
    {
        return R.string.manual_upload_title;
    }

    @Override
    public Integer getMenuResId(Activity activity)
    {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity activity)
    {
        return false;
    }

    @Override
    public boolean allowLoggedOut()
    {
        return false;
    }

    @Override
    public boolean displayUpNavigation(Activity activity)
    {
        return true;
    }
    
    /**
     * Call this method when loading starts to show the progress dialog
     */
    public void onLoadingStart()
    {
        // A dialog is shown only when none exists. It is created through runOnUiThread, so callers
        // on other threads can use this method.
        if ( loadingDialog == null )
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    loadingDialog = ProgressDialog.show(
                        getActivity(), 
                        null, 
                        getActivity().getString(R.string.manual_upload_loading_text), 
                        true);
                }
            });
        }
    }
    
    /**
     * Call this method when loading has finished to dismiss the progress dialog
     */
    public void onFinishedLoading()
    {
        if ( loadingDialog != null && loadingDialog.isShowing() )
            loadingDialog.dismiss();
        loadingDialog = null;
    }
    
    /**
     * Receives the number of checked items. The button is looked up on the calling thread, but its
     * text, colour and clickability are changed on the UI thread.
     */
    public void updateCheckedCount(final int count)
    {
        final Button upload = (Button)page.findViewById(R.id.manual_upload_footer_upload_btn);
        
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if( count > 0 )
                {
                    upload.setTextColor(getActivity().getResources().getColor(R.color.manual_upload_footer_text_enabled));
                    upload.setClickable(true);
                    // The count is put into the populated label, e.g. 3 becomes "3" in the format
                    // string.
                    upload.setText(String.format(getActivity().getString(R.string.manual_upload_footer_upload_populated), "" + count));
                }
                else
                {
                    upload.setTextColor(getActivity().getResources().getColor(R.color.manual_upload_footer_text_disabled));
                    upload.setClickable(false);
                    upload.setText(getActivity().getString(R.string.manual_upload_footer_upload_empty));
                }
            }
        });
    }
    
    private void goBack()
    {
        // A missing or empty caller name, or the home menu or album media view, closes this
        // activity and returns to what lies beneath it.
        if( callingFragmentName == null || callingFragmentName.equals("")
            ||  callingFragmentName.equals(HomeMenuFragment.class.getName()) 
            ||  callingFragmentName.equals(AlbumMediaViewFragment.class.getName()))
        {
            getActivity().finish();
        }
        else if ( callingFragmentName.equals(AlbumMediaViewFragment.class.getName()) )
        {
            Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
            intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumMediaViewFragment.ordinal());
            
            ((PbApplication)getActivity().getApplication()).setAlbum(albumToUploadTo);
            
            startActivity(intent);
        }
    }
    
    private void runUploadsOrFindAlbum()
    {
        // Grid mode stores no list, so the adapter's checked items are taken here.
        if ( savedItemList == null && adapter != null )
            savedItemList = adapter.getSelectedItems();
        
        // An upload needs at least one item and an album. Each item is marked as a user upload and
        // tagged with the album ID before the list goes to the service.
        if ( savedItemList != null && savedItemList.size() > 0 && albumToUploadTo != null )
        {
            for ( LocalMediaItem item : savedItemList )
            {
                item.setUserUpload(true);
                item.setAlbumIdToBeUploadedTo(albumToUploadTo.getId());
            }
            
            PbImageVideoService.uploadMedia(getActivity(), savedItemList);
            
            // The list is cleared once handed off, so a later resume cannot queue the same items
            // again.
            savedItemList = null;
            
            goBack();
        }
        else if ( albumToUploadTo == null )
        {
            shownAlbumSelect = true;

            Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
            PbFragmentActivityWithAd.PbNonRootFragmentsWithAds nonRootFragment = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.AlbumChooserFragment;
            Bundle extras = new Bundle();
            extras.putInt("PbFragmentActivityWithAd.fragment_to_display", nonRootFragment.ordinal());
            extras.putString("com.bellazo.android.fragment.INTENT_KEY_FROM_ACTIVITY", getClass().getName());
            intent.putExtras(extras);
            
            startActivity(intent);
        }
    }

    /*
     * Click Listener for buttons
     */
    @Override
    public void onClick( View v )
    {
        if ( v.getId() == R.id.manual_upload_footer_cancel_btn )
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Cancel pops the fragment back stack when it has an entry; otherwise it closes the
            // activity.
            if (! fragmentManager.popBackStackImmediate())
                getActivity().finish();
        }
        else if ( v.getId() == R.id.manual_upload_footer_upload_btn )
        {
            runUploadsOrFindAlbum();
        }
        else if ( v.getId() == R.id.manual_upload_decline_auto_upload )
        {
            // The dismissal is saved, so onCreateView keeps the prompt hidden on later visits.
            SettingsPrefs.getInstance(getActivity()).setAutoBackupDismissed(true);
            getActivity().findViewById(R.id.auto_upload_header).setVisibility(View.GONE);
        }
        else if ( v.getId() == R.id.manual_upload_accept_auto_upload )
        {
            // Accept opens the upload settings screen. The prompt stays until auto backup is on,
            // after which onCreateView hides it.
            Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
            intent.putExtra("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SettingsUploadSettingsListFragment.ordinal());
            startActivity(intent);
        }
    }
}
