package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import print.io.R;

/**
 * Stand-in for the print-shop SDK's "notify me" dialog (outside code, not served): asks for an
 * e-mail address for a product that is coming soon; the listener decides and dismisses.
 */
public class ComingSoonDialog extends DialogFragment {
    public interface Listener {
        void onEmailEntered(String email);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText email = new EditText(getActivity());
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.coming_soon).setView(email)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onEmailEntered(email.getText().toString());
                    }
                });
            }
        });
        return dialog;
    }
}
