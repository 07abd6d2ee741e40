/*
 * Shows the signed-in user's remote albums as a vertical list loaded from a web API. onCreateView
 * sends a Mixpanel event and a screen-view hit, then inflates the layout. onViewCreated binds the
 * views and starts pbImageFetching, which either reuses the cached pbMaindata or sends an
 * authenticated Volley GET, parses the "albums" array into PBAlbum entries and sets the adapter. A
 * 401 response refreshes the access token and fetches again; other failures show an error dialog
 * through trimMessage and displayMessage. refreshMe clears the cache so that the next fetch goes
 * to the network.
 */
package com.bellazo.android.fragments;

import com.bellazo.android.constance.SmartConstants;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bellazo.android.LandingActivity;
import com.bellazo.android.R;
import com.bellazo.android.adapters.PBImageAdapter;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.helper.RefreshTokenHelper;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.PBAlbum;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PBImageFragments extends Fragment {

    protected final String TAG = "PBImageFragments";
    RecyclerView pbAlbumListing;
    /**
     * Cache and fetch state read by pbImageFetching: null means nothing is loaded or the last
     * request failed, while non-null means a list is loaded or a request is still filling it.
     */
    LinkedList<PBAlbum> pbMaindata = null;
    ProgressBar pbar;

    LinearLayout ll_nodata;



    /**
     * The two analytics blocks each have their own try, so a failure in either one is logged and
     * the layout is still inflated and returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {


            //mixpanel
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");

            JSONObject props = new JSONObject();

            // The "" + prefix turns a null email into the text "null" instead of throwing.
            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("PBImageFragments", props);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR",e.toString());
        }







        try{
            SmartApplication application = (SmartApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.setScreenName("Screen : Photobucket Albums");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch (Exception d){
            d.printStackTrace();
        }
        return inflater.inflate(R.layout.fragments_pb_fragments,container,false);
    }

    /**
     * Both status views start hidden, and fetching starts only after every view field is bound,
     * because pbImageFetching and its callbacks use them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pbar=(ProgressBar) view.findViewById(R.id.progressBar2);
        pbar.setVisibility(View.GONE);


        ll_nodata=(LinearLayout)view.findViewById(R.id.ll_nodata);
        ll_nodata.setVisibility(View.GONE);

        pbAlbumListing=(RecyclerView) view.findViewById(R.id.pb_image_album);
        pbAlbumListing.setHasFixedSize(true);

        pbAlbumListing.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        pbAlbumListing.setItemAnimator(new DefaultItemAnimator());

        pbImageFetching();
    }

    /**
     * Nulling the cache forces pbImageFetching onto its network branch, and removing the adapter
     * clears the old rows while the new request runs.
     */
    public void refreshMe(){
        pbMaindata=null;

        try {
            pbAlbumListing.setAdapter(null);
        }catch (Exception d){
            Logger.showError(TAG, d.toString());
        }

        pbImageFetching();
    }

    public  void pbImageFetching(){
        if (pbMaindata != null) {
            // Cached branch, with no request sent. If a request is still in flight, the adapter is
            // bound to the same list that the response is filling, and the response later sets a
            // new adapter.
            pbAlbumListing.setAdapter(new PBImageAdapter(getActivity(),pbMaindata,((LandingActivity) getActivity()).getScreenWidth()));

        }else {
            try {
                pbar.setVisibility(View.VISIBLE);
            }catch (Exception d){
                Logger.showError(TAG,d.toString());
            }

            // Assigned before the request is sent, so the response handler fills this same
            // instance. It is non-null from this point, even while the request is in flight,
            // until the request fails.
            pbMaindata = new LinkedList<>();
            // The "stats" part requested in the query supplies the imageCount that is read for
            // each album below.
            final String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserID() + "/albums?addSubAlbums=false&a=stats,linkcodes";
            StringRequest sr = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.showInfo(TAG, URL + " responce : " + response.toString());
                    try {
                        JSONObject json = new JSONObject(response);
                        // getJSONArray throws when the key is missing. The catch below then treats
                        // this like any other parse failure.
                        JSONArray mainArray = json.getJSONArray("albums");

                        // The list is built only when the response holds at least one album. Zero
                        // albums show the empty view instead.
                        if (mainArray.length() > 0) {
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject innerObj = mainArray.getJSONObject(i);
                                PBAlbum pAlbum_ = new PBAlbum();
                                // A missing "id", "title", "privacy" or "stats" key throws, so the
                                // whole response falls to the catch. Albums parsed before that
                                // point are dropped with the list.
                                pAlbum_.setAlbumID(innerObj.getString("id"));

                                // An album with an empty title gets a fixed display name.
                                if(innerObj.getString("title").equals("")){
                                    pAlbum_.setAlbumName("Your Bucket");
                                }else{
                                    pAlbum_.setAlbumName(innerObj.getString("title"));
                                }


                                // The flag is only ever set to true here. For other privacy values
                                // it keeps whatever PBAlbum starts with.
                                if(innerObj.getString("privacy").equalsIgnoreCase("private")){
                                    pAlbum_.setIsPrivateAc(true);
                                }



                                int count_ = innerObj.getJSONObject("stats").getInt("imageCount");
                                pAlbum_.setImageCount(count_);

                                // only albums that contain images are listed
                                if (count_ > 0) {
                                    try {
                                        // A missing thumbnailUrl throws, and the album then gets a
                                        // fixed fallback image instead.
                                        pAlbum_.setThumbImg(innerObj.getString("thumbnailUrl"));

                                    }catch (Exception b){
                                        pAlbum_.setThumbImg("https://s22.postimg.org/x8unrin0x/Album_Empty_xxxhdpi.png");
                                    }

                                    // Example: three albums with image counts 5, 0 and 2 leave two
                                    // entries in the list. If every count is 0, the list stays
                                    // empty.
                                    pbMaindata.add(pAlbum_);
                                }


                            }
                            try {
                                pbar.setVisibility(View.GONE);
                            }catch (Exception d){
                                Logger.showError(TAG, d.toString());
                            }

                            // Covers the case where albums came back but none of them holds
                            // images: the empty view shows over an adapter with no rows.
                            ll_nodata.setVisibility(pbMaindata.isEmpty() ? View.VISIBLE : View.GONE);
                            // The host must be a LandingActivity. A failed cast or a detached
                            // fragment throws here, and the catch below then shows the empty view.
                            pbAlbumListing.setAdapter(new PBImageAdapter(getActivity(), pbMaindata, ((LandingActivity) getActivity()).getScreenWidth()));

                        } else {
                            try {
                                pbar.setVisibility(View.GONE);
                            }catch (Exception d){
                                Logger.showError(TAG, d.toString());
                            }
                            // pbMaindata stays as an empty, non-null list here, so a later
                            // pbImageFetching call takes the cached branch and binds an empty
                            // adapter without sending a request.
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Resetting the cache means the next pbImageFetching call sends a new
                        // request.
                        pbMaindata = null;
                        try {
                            pbar.setVisibility(View.GONE);
                        }catch (Exception d){
                            Logger.showError(TAG, d.toString());
                        }
                        ll_nodata.setVisibility(View.VISIBLE);
                        Logger.showInfo(TAG, ex.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pbMaindata = null;
                    ll_nodata.setVisibility(View.VISIBLE);
                    try {
                        pbar.setVisibility(View.GONE);
                    }catch (Exception d){
                        Logger.showError(TAG, d.toString());
                    }
                    VolleyLog.d("Output : ", "Error: " + error.getMessage());
                    Logger.showInfo(TAG, error.toString());
                    NetworkResponse response = error.networkResponse;


                    // A response with a body is handled by status code. With no response, only the
                    // error message is left to decide which text to show.
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 401:

                                // access token expired: refresh it, then fetch again
                                RefreshTokenHelper tokenhelper = new RefreshTokenHelper(getActivity());
                                // On success pbImageFetching runs again. pbMaindata is null at
                                // this point, so a new request is sent and getHeaders reads the
                                // refreshed token. On error nothing happens, and the empty view
                                // stays visible.
                                tokenhelper.refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                                    @Override
                                    public void onProcessComplete() {
                                        pbImageFetching();
                                    }

                                    @Override
                                    public void onProcessError(String error) {

                                    }
                                });


                                break;
                            // Shows the server's "message" field with the status code. Example: a
                            // 500 response whose body is an HTML page is not JSON, so trimMessage
                            // returns "HTML file..." and the dialog reads "HTML file... Error Code
                            // : 500".
                            default:
                                try {
                                    // The String(byte[]) constructor decodes with the platform's
                                    // default charset.
                                    String json = new String(response.data);
                                    String message = trimMessage(json, "message");
                                    if (message != null) {
                                        displayMessage(message + " Error Code : " + response.statusCode);
                                    }
                                } catch (Exception e) {
                                    displayMessage("Network Error");
                                }
                                break;
                        }
                    } else {

                        // With no response, an UnknownHostException message prefix gets the
                        // connectivity prompt, and any other error shows its localized message.
                        if (error.getMessage() != null && error.getMessage().startsWith("java.net.UnknownHostException")) {
                            displayMessage("Please check your internet connection.");
                        } else {
                            displayMessage("Network Error" + error.getLocalizedMessage());
                        }

                    }
                }
            }) {
                // Volley calls this when it performs the request, so the token is read at send
                // time and not when the request is built.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken());

                    return params;
                }
            };

            SmartApplication.getInstance().addToRequestQueue(sr);
            // DefaultRetryPolicy arguments: an initial timeout of 500,000 ms and 0 retries.
            sr.setRetryPolicy(new DefaultRetryPolicy((500000),0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        }
    }


    /**
     * Returns obj.getString(key). Invalid JSON or a missing key both raise JSONException and give
     * the fixed text "HTML file...", so the 401-free error path always has a message to show.
     */
    public String trimMessage(String json, String key){
        String trimmedString = null;

        try{
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch(JSONException e){
            e.printStackTrace();
            trimmedString="HTML file...";
        }


        return trimmedString;
    }

    /**
     * Hides the progress bar first. It returns without a dialog when the fragment is detached,
     * because the builder needs the activity as context. The dialog's only button just closes it
     * and starts no new fetch.
     */
    public void displayMessage(String toastString) {

        try {
            pbar.setVisibility(View.GONE);
        }catch (Exception d){
            Logger.showError(TAG, d.toString());
        }
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set title
        alertDialogBuilder.setTitle("Error");

        // set dialog message
        alertDialogBuilder.setMessage(toastString).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        alertDialogBuilder.show();
    }

}
