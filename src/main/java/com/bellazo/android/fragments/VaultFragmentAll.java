/*
 * Shows every vault image in a three-column grid read from the local SmartDB, and runs actions on
 * the images selected in its adapter. The host VaultActivity calls in to start selection, read the
 * selection, restore selected images out of the vault, move them to another vault album, or
 * reload. restorSelectedImages copies the selection into selectedOne_, and restoreMainProcess then
 * restores one image at a time, removing each from the head of that list. When the list is empty
 * it reloads the grid, clears the activity's selection mode and flags the gallery and album
 * screens for refresh. maindta_, trashAdap and selectedOne_ are shared by all of these steps.
 */
package com.bellazo.android.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bellazo.android.R;
import com.bellazo.android.VaultActivity;
import com.bellazo.android.adapters.VaultAllImageListing;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.corehead.SmartDialogManager;
import com.bellazo.android.corehead.SmartMediaManager;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.HiddenImageDtype;

import java.util.LinkedList;

import org.json.JSONObject;

public class VaultFragmentAll extends Fragment {
    private final String TAG = "VaultFragmentAll";
    RecyclerView mainLiting;
    View imageNotFound;
    SmartDB sDb = null;
    SmartMediaManager smManager = null;
    LinkedList<HiddenImageDtype> maindta_ = null;
    /**
     * Null until a load finds images. restorSelectedImages, getSelectedImages and
     * moveFromOneAlbumToANother call it directly.
     */
    VaultAllImageListing trashAdap = null;
    /**
     * Work queue for restoreMainProcess, which removes its head after each successful restore.
     */
    LinkedList<HiddenImageDtype> selectedOne_ = null;
    SmartDialogManager sDManager = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        try {


            //mixpanel
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");

            JSONObject props = new JSONObject();

            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("VaultFragmentAll", props);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR",e.toString());
        }





        try{
            SmartApplication application = (SmartApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.setScreenName("Screen : Vault Gallery");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch (Exception d){
            d.printStackTrace();
        }



        return inflater.inflate(R.layout.fragments_vault_all_images, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The helpers are created here, so every action method depends on the view having been
        // created.
        sDb = new SmartDB(getActivity());
        smManager = new SmartMediaManager(getActivity());
        sDManager = new SmartDialogManager(getActivity());

        imageNotFound = view.findViewById(R.id.no_data_found);
        mainLiting = (RecyclerView) view.findViewById(R.id.vault_image_listing);
        mainLiting.setHasFixedSize(true);
        mainLiting.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mainLiting.setItemAnimator(new DefaultItemAnimator());

        // Unlike the album-wise fragment, the first load happens here, without waiting for a
        // refresh call.
        maindta_ = sDb.fetchVaultAll();

        if (maindta_.size() > 0) {
            trashAdap = new VaultAllImageListing(getActivity(), maindta_, ((VaultActivity) getActivity()).getScreenWidth());
            mainLiting.setAdapter(trashAdap);
        } else {
            // With no images the adapter is left unset, so trashAdap stays null.
            imageNotFound.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Does nothing until an adapter exists.
     */
    public void startSelection_Mode(boolean flag_) {
        if (trashAdap != null) {
            trashAdap.startSelection_Mode(flag_);
            ((VaultActivity) getActivity()).setSelection(true);
        }
    }

    /**
     * Takes the adapter's current selection, and either starts the serial restore or shows a toast
     * when nothing is selected.
     */
    public void restorSelectedImages() {

        selectedOne_ = trashAdap.getSelectedFinalData();
        if (selectedOne_.size() > 0) {
            restoreMainProcess();
        } else {
            Toast.makeText(getActivity(), "Select some imges first", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Also stores the selection in selectedOne_, which restoreMainProcess later consumes.
     */
    public LinkedList<HiddenImageDtype> getSelectedImages() {
        selectedOne_ = trashAdap.getSelectedFinalData();
        return selectedOne_;
    }

    // restores the selected images one by one, then reloads the list
    private void restoreMainProcess() {
        if (selectedOne_.size() > 0) {
            smManager.restoreFromVault(selectedOne_.get(0).getImageMainUrl(), selectedOne_.get(0).getImageTrashUrl(), new SmartMediaManager.onMediaManagerCallback() {
                @Override
                public void onComplete(String destinationPath) {
                    Logger.showInfo(TAG, destinationPath);
                    selectedOne_.remove(0);
                    restoreMainProcess();

                }

                @Override
                public void onError(final String error) {
                    Logger.showInfo(TAG, error);
                    // UI work goes through runOnUiThread so that it runs on the main thread
                    // whatever thread the callback arrives on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });

        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((VaultActivity) getActivity()).setSelection(false);

                    // Reloads from the database after all selected images are restored.
                    maindta_ = sDb.fetchVaultAll();

                    if (maindta_.size() > 0) {
                        trashAdap = new VaultAllImageListing(getActivity(), maindta_, ((VaultActivity) getActivity()).getScreenWidth());
                        mainLiting.setAdapter(trashAdap);
                    } else {
                        mainLiting.setAdapter(null);
                        imageNotFound.setVisibility(View.VISIBLE);
                    }

                    // Tells the gallery and album screens to reload their data.
                    SmartApplication.getInstance().setNeedToRefreshGallery(true);
                    SmartApplication.getInstance().setNeedToRefreshAlbum(true);
                }
            });

        }
    }



    /**
     * Clears the activity's selection mode and rebuilds the grid from the database. When the vault
     * is empty, the adapter is removed and the empty view is shown.
     */
    public void refreshMePlz() {
        ((VaultActivity) getActivity()).setSelection(false);
        maindta_ = sDb.fetchVaultAll();

        if (maindta_.size() > 0) {
            trashAdap = new VaultAllImageListing(getActivity(), maindta_, ((VaultActivity) getActivity()).getScreenWidth());
            mainLiting.setAdapter(trashAdap);
        } else {
            mainLiting.setAdapter(null);
            imageNotFound.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Collects the vault path of each selected image and hands the list to the dialog manager,
     * which carries out the move. The call is made even when the list is empty.
     */
    public void moveFromOneAlbumToANother() {
        selectedOne_ = trashAdap.getSelectedFinalData();
        LinkedList<String> temp_ = new LinkedList<>();


        for (int i = 0; i < selectedOne_.size(); i++) {
            temp_.add(selectedOne_.get(i).getImageTrashUrl());
        }


        sDManager.moveOneAlbumToANotherInVault(temp_, new SmartDialogManager.SmartDialogCallmack() {
            @Override
            public void onComplete(String destination) {
                // On success it shows a toast on the main thread and reloads the grid. onError
                // does nothing.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),"Image moved successfully",Toast.LENGTH_SHORT).show();
                        refreshMePlz();
                    }
                });
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
