package androidx.databinding.adapters;

import android.widget.TextView;

/**
 * Stand-in for the data-binding adapters' TextViewBindingAdapter (databinding-adapters is not
 * served): the generated bindings set a text view's text through it. The text is set only when it
 * differs, so that an edit field being typed into keeps its cursor.
 */
public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        String now = text == null ? "" : text.toString();
        if (old != null && now.equals(old.toString())) return;
        view.setText(text);
    }
}
