package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the data-binding adapters' TextViewBindingAdapter (part N; databinding-adapters is
 * not served): what the generated bindings call to bind android:text.
 */
public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /** Sets the text unless the view already shows the same characters (a null text is empty). */
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        final CharSequence newText = text == null ? "" : text;
        if (TextUtils.equals(oldText, newText)) {
            return;
        }
        view.setText(newText);
    }
}
