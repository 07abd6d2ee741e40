package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the print-shop SDK's message dialog (outside code, not served): a title, a message
 * or a list of items, and one or two buttons; the choice goes to the listener (yes true, no or
 * back false, an item by its index).
 */
public class MessageDialogFragment extends DialogFragment implements DialogHandle {
    /** What the dialog reports: which button, or which item (-1 for a button). */
    interface Choice {
        void onChoice(MessageDialogFragment dialog, boolean positive, int item);
    }

    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence[] items;
    private Choice choice;
    private boolean reported;

    public void setTitle(CharSequence title) { this.title = title; }
    public void setMessage(CharSequence message) { this.message = message; }
    void setButtons(CharSequence positive, CharSequence negative) { positiveText = positive; negativeText = negative; }
    void setItems(CharSequence[] items) { this.items = items; }
    void setChoice(Choice choice) { this.choice = choice; }

    public void setListener(final DialogUtils.ChoiceListener listener) {
        choice = new Choice() {
            @Override
            public void onChoice(MessageDialogFragment dialog, boolean positive, int item) {
                listener.onChoice(dialog, positive);
            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) builder.setTitle(title);
        if (items != null) {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    report(true, which);
                }
            });
        } else {
            builder.setMessage(message);
        }
        if (positiveText == null && negativeText == null && items == null) {
            positiveText = getString(android.R.string.ok);
            if (choice != null) negativeText = getString(android.R.string.cancel);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    report(true, -1);
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    report(false, -1);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(false, -1);
    }

    private void report(boolean positive, int item) {
        if (!reported) {
            reported = true;
            if (choice != null) choice.onChoice(this, positive, item);
        }
    }
}
