/*
 * Hosts a set of copyable links (direct, HTML, image and email) inflated from a data-bound layout,
 * with a button that expands or collapses the extra content. Each link setter stores its URL and
 * shows it as text. Once a listener is set, a tap on a link's button or text sends the current URL
 * to that listener. updateView arranges the layout from isExpandable and mode: it hides the image
 * and email rows in ALBUM mode and moves the direct-link button. setHostingEnabled dims and
 * disconnects the non-email links in IMAGE mode, so the order in which the mode, listener and
 * hosting flag are set changes the result.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellazo.android.R;
import com.bellazo.android.databinding.LayoutCopyLinksBinding;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

public class CopyLinksView extends ConstraintLayout {

    public enum Mode {
        ALBUM, IMAGE
    }

    private OnLinkClickedListener listener;
    private Mode mode;
    /**
     * isExpandable defaults to true from the XML attribute, and isExpanded starts false, so the
     * first toggle expands.
     */
    private boolean isExpandable;
    private boolean isExpanded;
    private boolean hostingEnabled;

    /**
     * The click lambdas read these fields when a tap happens, so changing a link later needs no
     * rewiring.
     */
    private String directLink;
    private String emailLink;
    private String htmlLink;
    private String imgLink;

    private LayoutCopyLinksBinding binding;

    public CopyLinksView(Context context) {
        super(context);
        init(context, null);
    }

    public CopyLinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CopyLinksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = (LayoutCopyLinksBinding) DataBindingUtil.inflate(inflater, R.layout.layout_copy_links, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CopyLinksView);

        try {
            // Index 0 is the first attribute in the CopyLinksView styleable. The array is recycled
            // in finally even if the read throws.
            isExpandable = array.getBoolean(0, true);
        } finally {
            array.recycle();
        }

        binding.expandButton.setOnClickListener(v -> toggleExpanded());

        // mode is still null here, which updateView treats like IMAGE and shows the image and
        // email rows.
        updateView();
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    private void notifyListener(String url) {
        if (listener != null) {
            listener.onLinkClicked(url);
        }
    }

    public void setDirectLink(String directLink) {
        this.directLink = directLink;
        binding.directLinkText.setText(directLink);
    }

    public void setEmailLink(String emailLink) {
        this.emailLink = emailLink;
        binding.emailLinkText.setText(emailLink);
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
        updateView();
    }

    /**
     * This only changes the views when mode is already IMAGE and hosting is false. Passing true
     * leaves the alpha and click listeners as they are.
     */
    public void setHostingEnabled(boolean hostingEnabled) {
        this.hostingEnabled = hostingEnabled;

        // Disable image link fields when hosting is not enabled.
        if (mode == Mode.IMAGE && hostingEnabled == false) {
            binding.directButton.setAlpha(0.5F);
            binding.htmlButton.setAlpha(0.5F);
            binding.imgButton.setAlpha(0.5F);
            binding.directLabel.setAlpha(0.5F);
            binding.directLinkText.setAlpha(0.5F);
            binding.htmlLabel.setAlpha(0.5F);
            binding.htmlLinkText.setAlpha(0.5F);
            binding.imgLabel.setAlpha(0.5F);
            binding.imgLinkText.setAlpha(0.5F);

            // The email button and text keep their listeners. Calling setOnLinkClickedListener
            // after this attaches listeners to all eight views again, including the dimmed ones.
            binding.directButton.setOnClickListener(null);
            binding.directLinkText.setOnClickListener(null);
            binding.htmlButton.setOnClickListener(null);
            binding.htmlLinkText.setOnClickListener(null);
            binding.imgButton.setOnClickListener(null);
            binding.imgLinkText.setOnClickListener(null);
        }
    }

    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
        binding.htmlLinkText.setText(htmlLink);
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
        binding.imgLinkText.setText(imgLink);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updateView();
    }

    /**
     * Wires both the button and the text of each link. notifyListener skips the call when the
     * listener is null.
     */
    public void setOnLinkClickedListener(OnLinkClickedListener listener) {
        this.listener = listener;

        binding.directButton.setOnClickListener(v -> notifyListener(directLink));
        binding.directLinkText.setOnClickListener(v -> notifyListener(directLink));
        binding.htmlButton.setOnClickListener(v -> notifyListener(htmlLink));
        binding.htmlLinkText.setOnClickListener(v -> notifyListener(htmlLink));
        binding.imgButton.setOnClickListener(v -> notifyListener(imgLink));
        binding.imgLinkText.setOnClickListener(v -> notifyListener(imgLink));
        binding.emailButton.setOnClickListener(v -> notifyListener(emailLink));
        binding.emailLinkText.setOnClickListener(v -> notifyListener(emailLink));
    }

    public interface OnLinkClickedListener {
        void onLinkClicked(String url);
    }

    /**
     * The expand button is hidden when the view is not expandable, so this is normally reached
     * only in the expandable state.
     */
    private void toggleExpanded() {
        // Toggle expanded state
        isExpanded = !isExpanded;

        // Show/hide content and set arrow direction
        if (isExpanded) {
            binding.expandedContent.setVisibility(View.VISIBLE);
            binding.expandButton.setImageResource(R.drawable.ic_chevron_up);
        } else {
            binding.expandedContent.setVisibility(View.GONE);
            binding.expandButton.setImageResource(R.drawable.ic_chevron_down);
        }
    }

    private void updateView() {
        // Reposition the direct-link copy button depending on whether the view is expandable:
        // 0 when expandable, 1 otherwise.
        ConstraintSet constraintSet = new ConstraintSet();
        // Copying the container's current constraints before editing keeps every other constraint
        // as it is when the set is applied back.
        constraintSet.clone(binding.container);
        int directLinkButtonId = binding.directButton.getId();
        constraintSet.getConstraint(directLinkButtonId).layout.verticalBias = isExpandable ? 0 : 1F;
        constraintSet.applyTo(binding.container);

        // Toggle visibility of expand/collapse button.
        if (isExpandable) {
            binding.expandButton.setVisibility(View.VISIBLE);
        } else {
            binding.expandButton.setVisibility(View.GONE);
        }

        // A null mode takes the else branch, so only ALBUM hides these views.
        if (mode == Mode.ALBUM) {
            // Hide Email and Image link stuff
            binding.imgButton.setVisibility(View.GONE);
            binding.emailButton.setVisibility(View.GONE);
            binding.imgLabel.setVisibility(View.GONE);
            binding.imgLinkText.setVisibility(View.GONE);
            binding.emailLabel.setVisibility(View.GONE);
            binding.emailLinkText.setVisibility(View.GONE);
            binding.divider1.setVisibility(View.GONE);
        } else {
            // Show Email and Image link stuff
            binding.imgButton.setVisibility(View.VISIBLE);
            binding.emailButton.setVisibility(View.VISIBLE);
            binding.imgLabel.setVisibility(View.VISIBLE);
            binding.imgLinkText.setVisibility(View.VISIBLE);
            binding.emailLabel.setVisibility(View.VISIBLE);
            binding.emailLinkText.setVisibility(View.VISIBLE);
            binding.divider1.setVisibility(View.VISIBLE);
        }
    }

}
