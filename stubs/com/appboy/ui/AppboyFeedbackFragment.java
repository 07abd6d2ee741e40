package com.appboy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.appboy.Appboy;

/**
 * Plain stand-in for the Appboy UI library's feedback form (the library is not served): reply-to
 * e-mail, message and "this is a bug" fields with send and cancel buttons. Send hands the message
 * to Appboy.submitFeedback off the main thread, then tells the listener on the main thread.
 */
public class AppboyFeedbackFragment extends Fragment {

    public enum FeedbackResult { SUBMITTED, CANCELLED, ERROR }

    public interface FeedbackFinishedListener {
        void onFeedbackFinished(FeedbackResult result);

        String beforeFeedbackSubmitted(String message);
    }

    private FeedbackFinishedListener listener;

    public void setFeedbackFinishedListener(FeedbackFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.com_appboy_feedback, container, false);
        final EditText email = view.findViewById(R.id.com_appboy_feedback_email);
        final EditText message = view.findViewById(R.id.com_appboy_feedback_message);
        final CheckBox isBug = view.findViewById(R.id.com_appboy_feedback_is_bug);
        view.findViewById(R.id.com_appboy_feedback_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finished(FeedbackResult.CANCELLED);
            }
        });
        view.findViewById(R.id.com_appboy_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString();
                if (text.trim().isEmpty()) {
                    message.setError(getString(R.string.com_appboy_feedback_form_empty_message));
                    return;
                }
                if (listener != null) text = listener.beforeFeedbackSubmitted(text);
                final String replyTo = email.getText().toString();
                final String body = text;
                final boolean bug = isBug.isChecked();
                final Appboy appboy = Appboy.getInstance(getActivity());
                v.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean sent = appboy.submitFeedback(replyTo, body, bug);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                finished(sent ? FeedbackResult.SUBMITTED : FeedbackResult.ERROR);
                            }
                        });
                    }
                }).start();
            }
        });
        return view;
    }

    private void finished(FeedbackResult result) {
        if (listener != null && isAdded()) listener.onFeedbackFinished(result);
    }
}
