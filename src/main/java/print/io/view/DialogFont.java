/*
 * Gives a text view the bold font whose asset path PIO supplies, applied once when the view is
 * constructed from XML attributes.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import print.io.PIO;

import unnamed.ViewUtils;

public class DialogFont extends TextView {

    public DialogFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewUtils.applyFont(this, PIO.getFontPathInAssetsBold());
    }
}
