/*
 * Layout that lets the user choose an album's privacy: public or private, and for a private album
 * whether a password is shared and what it is. init inflates the layout and wires four buttons
 * that change two flags; each click and each setAlbum call redraws the view through updateUI.
 * Choosing public and loading a public album both clear the share flag. getPassword returns the
 * text field's contents only when the album is private and sharing is on.
 */
package com.bellazo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.api.service.model.Album;

import org.apache.commons.lang.StringUtils;

public class PrivacySettingsDialog extends LinearLayout {

    private ViewGroup viewGroup;
    private Button privateButton;
    private Button publicButton;
    private Button yesButton;
    private Button noButton;
    private TextView passwordET;

    private View sectionShareYN;
    private View sectionShare;
    private boolean albumPublic = true;
    private boolean share = false;
    private Album album;
    

    public PrivacySettingsDialog(Context context) {
        super(context);
        init();
    }

    public PrivacySettingsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public void setAlbum(Album album) {
        this.album = album;
        // A null password becomes an empty string. Sharing starts on only for a private album with
        // a non-empty password; a public album with a password starts with sharing off.
        this.albumPublic = album.getPrivacy() == Album.Privacy.PUBLIC;
        String password = album.getPassword() != null ? album.getPassword() : "";  //$NON-NLS-1$
        this.passwordET.setText(password);
        this.share = this.albumPublic ? false : !StringUtils.isEmpty(password);
        updateUI();
    }
    
    public boolean isAlbumPublic() {
        return this.albumPublic;
    }
    
    public String getPassword() {
        // Returns null for a public album or when sharing is off, even if the field holds text.
        if (!this.albumPublic && this.share) {
            return this.passwordET.getText().toString();
        }
        return null;
    }

    protected void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as this layout's child at the end of init, so the
        // lookups below search only this inflated tree.
        viewGroup = (ViewGroup) inflater.inflate(R.layout.privacy_settings_dialog, null);
        
        privateButton = (Button) viewGroup.findViewById(R.id.b_privacy_private);
        privateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing private keeps the current share choice, while the public button below
                // also clears it.
                albumPublic = false;
                updateUI();
            }
        });
        publicButton = (Button) viewGroup.findViewById(R.id.b_privacy_public);
        publicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                albumPublic = true;
                share = false;
                updateUI();
            }
        });
        yesButton = (Button) viewGroup.findViewById(R.id.b_password_yn_yes);
        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share = true;
                updateUI();
            }
        });
        noButton = (Button) viewGroup.findViewById(R.id.b_password_yn_no);
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share = false;
                updateUI();
            }
        });
        
        passwordET = (TextView) viewGroup.findViewById(R.id.et_password);
    
        sectionShareYN = viewGroup.findViewById(R.id.rl_password_yn);
        sectionShare = viewGroup.findViewById(R.id.rl_password);
        // Default before any album is set: public with sharing off, matching the field
        // initializers.
        albumPublic = true;
        updateUI();
        this.addView(viewGroup);

    }

    protected void updateUI() {
        privateButton.setSelected(!albumPublic);
        publicButton.setSelected(albumPublic);
        yesButton.setSelected(share);
        noButton.setSelected(!share);
        // INVISIBLE rather than GONE keeps the space of a hidden section, so the dialog's size
        // does not change when the options are toggled.
        sectionShareYN.setVisibility(albumPublic ? View.INVISIBLE : View.VISIBLE);
        // The password field depends only on share, which the public button and setAlbum clear for
        // public albums.
        sectionShare.setVisibility(share ? View.VISIBLE : View.INVISIBLE);
    }

}
