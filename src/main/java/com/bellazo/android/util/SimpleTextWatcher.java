/*
 * TextWatcher adapter that ignores the before-change and during-change callbacks and passes only
 * the finished text onward.
 */
package com.bellazo.android.util;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.function.Consumer;

/**
 * A TextWatcher that hands the field's whole text, as a String, to one consumer after each edit.
 */
public class SimpleTextWatcher implements TextWatcher {
    private final Consumer<String> consumer;

    public SimpleTextWatcher(Consumer<String> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full current text is passed, not just the changed part. This also runs for changes
        // made in code, such as setText.
        consumer.accept(s.toString());
    }
}
