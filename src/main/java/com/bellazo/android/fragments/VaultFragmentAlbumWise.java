/*
 * Lists the vault's images grouped by album, read from the local SmartDB database. onCreateView
 * opens the database and sends analytics events, and onViewCreated sets up the RecyclerView
 * without loading data. Rows appear only when refreshMe is called, which reads the albums and
 * switches between the list and the empty view. statsManagement forwards a flag to the current
 * adapter and reports whether there was one, so both calls depend on the view having been created
 * first.
 */
package com.bellazo.android.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bellazo.android.R;
import com.bellazo.android.VaultActivity;
import com.bellazo.android.adapters.VaultAlbumAdapter;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.VaultAlbumWise;

import java.util.LinkedList;

import org.json.JSONObject;

public class VaultFragmentAlbumWise extends Fragment {

    protected final String TAG = "VaultFragmentAlbumWise";
    RecyclerView vaultAlbumList = null;
    LinkedList<VaultAlbumWise> maindata = null;


    /**
     * Created in onCreateView and read by refreshMe.
     */
    SmartDB sDB = null;
    View errorView = null;
    /**
     * Stays null until refreshMe finds at least one album.
     */
    VaultAlbumAdapter mainadap = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sDB = new SmartDB(getActivity());

        try {


            //mixpanel
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");

            JSONObject props = new JSONObject();

            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("VaultFragmentAlbumWise", props);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR",e.toString());
        }





        try{
            SmartApplication application = (SmartApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.setScreenName("Screen : Vault Albums");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch (Exception d){
            d.printStackTrace();
        }



        return inflater.inflate(R.layout.framents_vault_albumwise, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // No data is loaded here. The list stays empty until refreshMe runs.
        errorView = view.findViewById(R.id.no_data_found);
        vaultAlbumList = (RecyclerView) view.findViewById(R.id.main_album_vault);
        vaultAlbumList.setHasFixedSize(true);
        vaultAlbumList.setLayoutManager(new LinearLayoutManager(getActivity()));
        vaultAlbumList.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Needs onCreateView and onViewCreated to have run, since it uses sDB, errorView and
     * vaultAlbumList. The empty branch only changes visibility and leaves any earlier adapter in
     * mainadap.
     */
    public void refreshMe() {


        maindata = sDB.fetchAlbamWiseImageList();
        if (maindata.size() > 0) {
            errorView.setVisibility(View.GONE);
            vaultAlbumList.setVisibility(View.VISIBLE);
            // The host must be a VaultActivity to supply the screen width.
            mainadap = new VaultAlbumAdapter(getActivity(), maindata, ((VaultActivity) getActivity()).getScreenWidth());
            vaultAlbumList.setAdapter(mainadap);

        } else {
            errorView.setVisibility(View.VISIBLE);
            vaultAlbumList.setVisibility(View.GONE);
        }


    }


    /**
     * Returns true when the flag reached an adapter. It returns false when no adapter exists yet,
     * for example before the first refreshMe that finds albums.
     */
    public boolean statsManagement(boolean flag_) {
        boolean temp_ = true;
        if (mainadap != null) {
            mainadap.statManager(flag_);
        } else {
            temp_ = false;
        }

        return temp_;
    }
}
