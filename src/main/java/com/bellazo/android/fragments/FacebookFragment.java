/*
 * Shows the signed-in user's Facebook albums in a list and runs the connect flow behind them. When
 * the view is created, an album list kept from an earlier fetch is shown at once. Then a non-empty
 * stored Facebook token starts a two-step chain; otherwise a connect panel appears, and its button
 * hands control to LandingActivity.fireFB. The chain first registers the token with the backend
 * callback endpoint. Only when that succeeds does it fetch the album list with a bearer header,
 * parse it into PBAlbum items and set an FBImageAdapter. Failures end in a modal dialog, and a 401
 * on registration refreshes the access token and repeats the call.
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
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.bellazo.android.adapters.FBImageAdapter;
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

public class FacebookFragment extends Fragment
{

    protected final String TAG = "FacebookFragment";

    /***************************************************
     * Reference of controls
     ***************************************************/
    ProgressBar pbar;
    RecyclerView pbAlbumListing;
    /**
     * Holds the albums from the last successful fetch. It stays null until then, and it lives on
     * the fragment instance, so onViewCreated can attach it right away when the view is rebuilt.
     */
    LinkedList<PBAlbum> pbMaindata = null;
    /**
     * The connect-to-Facebook panel. It is shown when no token is stored and hidden whenever a
     * fetch starts or the connect button is pressed.
     */
    View firstTimeVIew;


    /**
     * Sends two analytics events before inflating. Each has its own try block, so a failure in
     * one, such as missing user data, skips neither the other nor the inflate.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            // Any exception while building or sending the Mixpanel event is logged and ignored.
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
            JSONObject props = new JSONObject();
            props.put("Email", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            props.put("NAME", "" + SmartApplication.getInstance().getUserData().getUserEmail());
            mixpanel.track("FacebookFragment", props);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR", e.toString());
        }

        // The cast to SmartApplication and the tracker calls are guarded here, so a failure only
        // loses the screen-view hit.
        try
        {
            // Get tracker.
            SmartApplication application = (SmartApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            // Set screen name.
            mTracker.setScreenName("Screen : " + "Facebook Albums");

            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_facebbok, container, false);
    }

    /**
     * Repeats the decision made at the end of onViewCreated, so it needs onViewCreated to have run
     * first: firstTimeVIew is assigned there. A non-empty stored token starts the
     * register-and-fetch chain, and an empty one shows the connect panel.
     */
    public void refreshMeAgain()
    {
        if (!SmartApplication.getInstance().fullResfreshedData().getFBtoken().equals(""))
        {
            Logger.showInfo(TAG, "onClick");
            firstTimeVIew.setVisibility(View.GONE);
            facebookResponseListener(SmartApplication.getInstance().getUserData().getFBtoken());
        }
        else
        {
            Logger.showInfo(TAG, "onClick");
            firstTimeVIew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        /*****************************************************************
         * Variable initialization
         **************************************************************/
        pbar = (ProgressBar) view.findViewById(R.id.progressBar4);
        firstTimeVIew = view.findViewById(R.id.fsttime_facebook);
        // Hidden at first; the token check at the end of this method decides whether it shows.
        firstTimeVIew.setVisibility(View.GONE);
        pbAlbumListing = (RecyclerView) view.findViewById(R.id.facebook_list);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        pbAlbumListing.setHasFixedSize(true);
        pbAlbumListing.setLayoutManager(new LinearLayoutManager(getActivity()));
        pbAlbumListing.setItemAnimator(new DefaultItemAnimator());
        // A list from an earlier fetch is shown before any network call. The token check below may
        // still refetch and replace it.
        if (pbMaindata != null)
        {
            firstTimeVIew.setVisibility(View.GONE);
            pbAlbumListing.setAdapter(new FBImageAdapter(getActivity(), pbMaindata, ((LandingActivity) getActivity()).getScreenWidth()));
        }

        // Hides the prompt and passes this fragment to LandingActivity.fireFB, so the activity has
        // a reference back to it.
        view.findViewById(R.id.connect_to_facebook).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                firstTimeVIew.setVisibility(View.GONE);
                ((LandingActivity) getActivity()).fireFB(FacebookFragment.this);
            }
        });
        // Startup decision: a stored token goes straight to registration, with no user action
        // needed.
        if (!SmartApplication.getInstance().fullResfreshedData().getFBtoken().equals(""))
        {
            Logger.showInfo(TAG, "onClick");
            firstTimeVIew.setVisibility(View.GONE);
            facebookResponseListener(SmartApplication.getInstance().getUserData().getFBtoken());
        }
        else
        {
            Logger.showInfo(TAG, "onClick");
            firstTimeVIew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point once a token is known. An empty token, compared case-insensitively, shows the
     * connect panel. Otherwise the token is stored, the spinner shown and registration started. A
     * null fbToken throws a NullPointerException at the first check.
     */
    public void facebookResponseListener(String fbToken)
    {
        if (fbToken.equalsIgnoreCase(""))
        {
            firstTimeVIew.setVisibility(View.VISIBLE);
        }
        else
        {
            // The token is stored before the request, so code that reads it from the application
            // during or after the request sees the new value.
            SmartApplication.getInstance().setFBToken(fbToken);
            pbar.setVisibility(View.VISIBLE);
            settingCallbackForFBtoPB(fbToken);
        }
    }

    /**********************************************************
     * Registering Facebook Account to Photobucket
     ***********************************************************/
    private void settingCallbackForFBtoPB(final String TOKEN)
    {

        // Registration uses the user's PB id and passes the Facebook token as the code query
        // parameter. The album fetch below uses getUserID instead.
        String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/callbacks/facebook?userId=" + SmartApplication.getInstance().getUserData().getUserPBID() + "&code=" + TOKEN;
        // The token is left out of the log
        Logger.showInfo(TAG, "Callback URL " + URL.substring(0, URL.indexOf("&code=")));
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                Logger.showInfo(TAG, "Callback : " + response.toString());
                // Albums are fetched only after the backend has accepted the token, which keeps
                // the two requests in order.
                getfacebookAlbumList();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // networkResponse is null when no HTTP response arrived, for example on a timeout
                // or an unreachable host. In that case the message checks further down choose the
                // dialog text.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null)
                {
                    switch (response.statusCode)
                    {
                        // Shows only the "message" field of a JSON body. If the body is not JSON
                        // or lacks that key, trimMessage returns null and the raw body is shown.
                        case 400:
                            String json = new String(response.data);
                            json = trimMessage(json, "message");
                            if (json != null)
                            {
                                displayMessage("callbacks/facebook?userId=", json);
                            }
                            else
                            {
                                displayMessage("callbacks/facebook?userId=", new String(response.data));
                            }
                            break;
                        // Each 401 triggers one refresh of the access token and then a new
                        // registration call with the same TOKEN. A failed refresh ends with a
                        // toast instead of a dialog.
                        case 401:
                            //Valid for retry
                            new RefreshTokenHelper(getActivity()).refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener()
                            {
                                @Override
                                public void onProcessComplete()
                                {
                                    settingCallbackForFBtoPB(TOKEN);
                                }

                                @Override
                                public void onProcessError(String errorMsg)
                                {
                                    Toast.makeText(getActivity(), "Error occurred. Please try again later.", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        // Any other status shows the raw body with the code appended, for example
                        // "<body> Error code : 500".
                        default:
                            String body = new String(response.data);
                            displayMessage("callbacks/facebook?userId=", body + " Error code : " + response.statusCode);
                            break;
                    }
                }
                else if (String.valueOf(error.getMessage()).startsWith("java.net.UnknownHostException"))
                    displayMessage("Network Error", "Please check your internet connection.");
                else
                    displayMessage("Network Error", String.valueOf(error.getMessage()));
            }
        });

        SmartApplication.getInstance().addToRequestQueue(request);
        // Allows up to 500000 ms (500 s) before timing out, with zero retries, so a slow
        // registration is never sent twice by Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the user's Facebook albums from the site-connection endpoint. The bearer header
     * comes from getHeaders below, and the results replace pbMaindata.
     */
    private void getfacebookAlbumList()
    {
        String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserID() + "/siteConnection/Facebook/albums";
        Logger.showInfo(TAG, "Album fetching : " + URL);
        StringRequest sr = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // The spinner is hidden on every successful HTTP response, even if the parsing
                // below fails.
                pbar.setVisibility(View.GONE);
                Logger.showInfo(TAG, "Album fetching : " + response.toString());

                try
                {
                    JSONObject t = new JSONObject(response);
                    // A missing "albums" key throws a JSONException. The catch below only prints
                    // it, so the current adapter stays in place.
                    JSONArray mainArray = t.getJSONArray("albums");
                    // The list is replaced, not appended to, so repeated fetches never duplicate
                    // albums.
                    pbMaindata = new LinkedList<PBAlbum>();
                    if (mainArray.length() > 0)
                    {
                        for (int i = 0; i < mainArray.length(); i++)
                        {
                            JSONObject innerObj = mainArray.getJSONObject(i);
                            PBAlbum pAlbum_ = new PBAlbum();
                            pAlbum_.setAlbumID(innerObj.getString("id"));
                            pAlbum_.setAlbumName(innerObj.getString("name"));
                            // Only the value "private", in any letter case, marks an album
                            // private; any other value leaves the PBAlbum default.
                            if (innerObj.getString("privacy").equalsIgnoreCase("private"))
                                pAlbum_.setIsPrivateAc(true);
                            int count_ = innerObj.getInt("mediaCount");
                            pAlbum_.setImageCount(count_);
                            // coverMediaThumbUrl is read only when mediaCount is above zero. For
                            // example, mediaCount 0 skips that key, so it may be absent, and a
                            // fixed empty-album image URL is used instead.
                            if (count_ > 0)
                                pAlbum_.setThumbImg(innerObj.getString("coverMediaThumbUrl"));
                            else
                                pAlbum_.setThumbImg("https://s22.postimg.org/x8unrin0x/Album_Empty_xxxhdpi.png");
                            pbMaindata.add(pAlbum_);
                        }
                        pbar.setVisibility(View.GONE);
                        // A new adapter is built with the width from LandingActivity. This cast
                        // fails if the fragment is hosted by another activity.
                        pbAlbumListing.setAdapter(new FBImageAdapter(getActivity(), pbMaindata, ((LandingActivity) getActivity()).getScreenWidth()));
                    }
                    else
                    {
                        // An empty albums array is reported as a permission problem. pbMaindata is
                        // left as an empty list and no adapter is set.
                        displayMessage("Facebook Error", "You have't provide the permission to access your facebook photos");
                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                VolleyLog.d("Output : ", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null)
                {
                    final String json = new String(response.data);
                    Logger.showInfo(TAG, json.toString() + " URL : " + URL);
                    // A 400 shows the body's "message" field, falling back to the raw body. Every
                    // other status, 401 included, shows the code and the body. Unlike
                    // registration, this request does not refresh the token.
                    switch (response.statusCode)
                    {
                        case 400:
                            String message = new String(response.data);
                            message = trimMessage(message, "message");
                            if (message != null)
                            {
                                displayMessage("siteConnection/Facebook/albums", message);
                            }
                            else
                            {
                                displayMessage("siteConnection/Facebook/albums", json);
                            }
                            break;

                        default:
                            String body = new String(response.data);
                            displayMessage("siteConnection/Facebook/albums", "Error  : " + response.statusCode + " Message : " + body);
                            break;
                    }
                }
                else if (String.valueOf(error.getMessage()).startsWith("java.net.UnknownHostException"))
                    displayMessage("Network Error", "Please check your internet connection.");
                else
                    displayMessage("Network Error", String.valueOf(error.getMessage()));
            }
        })
        {

            // Volley calls this when it sends the request, so the access token is read at send
            // time and not when the request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken());
                return params;

            }
        };
        SmartApplication.getInstance().addToRequestQueue(sr);
        // Allows 50000 ms before timing out, with zero retries.
        sr.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Returns null when json is not a JSON object or lacks key. Callers show the raw body on null.
     */
    public String trimMessage(String json, String key)
    {
        String trimmedString = null;
        try
        {
            JSONObject obj = new JSONObject(json);
            // For example, the body {"message":"Bad token"} yields "Bad token".
            trimmedString = obj.getString(key);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return trimmedString;
    }

    /**
     * Hides the spinner, then shows a modal dialog with the given title and text. Any exception
     * while building or showing it is logged, not thrown.
     */
    public void displayMessage(String header, String toastString)
    {
        try
        {
            pbar.setVisibility(View.GONE);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(header);
            // Because the dialog is not cancelable, back or an outside tap will not close it.
            // Pressing "Retry" only dismisses it and does not reissue a request.
            alertDialogBuilder.setMessage(toastString).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        }
        catch (Exception e)
        {
            Logger.showError(TAG, e.toString());
        }
    }


}
