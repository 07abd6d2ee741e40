package com.bellazo.android.dialog.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.activity.share.SharingService;

/**
 * Represents a sharing destination within the preference UI.
 */
public class ShareDestinationPreference extends Preference {

    private static final String TAG = ShareDestinationPreference.class.getSimpleName();

    private SharingService sharingService;

    /**
     * Null when the context is not a handler and none was passed. Clicks then only run the base
     * behavior.
     */
    private ShareDestinationActionHandler handler;

    /**
     * Kept only for the log line in refresh().
     */
    private View boundView;

    /**
     * Construct a new preference that will use the context as a share action hook.
     *
     * @param context caller's context, used as the handler if it implements
     *           ShareDestinationActionHandler
     * @param sharingService associated sharing service
     */
    public ShareDestinationPreference(Context context, SharingService sharingService) {
        super(context);
        Log.d(TAG, "construct");
        this.sharingService = sharingService;
        if (context instanceof ShareDestinationActionHandler) {
            this.handler = (ShareDestinationActionHandler) context;
        }
    }

    /**
     * Construct a new preference that will use the provided handler as a share action hook.
     *
     * @param context caller's context
     * @param sharingService associated sharing service
     * @param handler caller sharing action hook
     */
    public ShareDestinationPreference(Context context, SharingService sharingService,
            ShareDestinationActionHandler handler) {
        super(context);
        Log.d(TAG, "construct");
        this.sharingService = sharingService;
        this.handler = handler;
    }

    /**
     * Cause this preference to refresh the view when bound.
     */
    public void refresh() {
        Log.d(TAG, "Refreshing preference view: " + getKey() + ", boundView=" + boundView);
        notifyChanged();
    }

    @Override
    protected void onClick() {
        Log.d(TAG, "onClick");
        super.onClick();
        if (null != handler) {
            // A configured service asks for deletion. An unconfigured one asks for setup.
            if (sharingService.isConfigured()) {
                handler.onShareDeleteRequested(sharingService);
            } else {
                handler.onShareConfigurationRequired(sharingService);
            }
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        Log.d(TAG, "onCreateView");
        // Must be set before super.onCreateView, which inflates the layout resource.
        setLayoutResource(R.layout.share_destination_descr);
        return super.onCreateView(parent);
    }

    @Override
    protected void onBindView(View view) {
        Log.d(TAG, "onBindView");
        super.onBindView(view);

        boundView = view;

        // display our icon
        Drawable shareDestIcon = getContext().getResources().getDrawable(
                sharingService.getMediaPack().getIconId());
        ((ImageView) view.findViewById(R.id.share_destination_icon)).setImageDrawable(shareDestIcon);

        // display our name
        TextView name = (TextView) view.findViewById(R.id.share_destination_name);
        name.setText(getContext().getString(sharingService.getMediaPack().getDisplayNameId()));

        // show configuration status, with possible account name for configured services
        TextView status = (TextView) view.findViewById(R.id.share_destination_status);
        if (sharingService.isConfigured()) {
            // The account name fills the configured-status format string.
            status.setText(getContext().getString(R.string.share_destination_configured,
                    sharingService.getAccountName()));
        } else {
            status.setText(getContext().getText(R.string.share_destination_unconfigured));
        }
    }
}
