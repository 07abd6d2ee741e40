package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import java.util.List;
import print.io.R;
import print.io.beans.Country;
import print.io.beans.response.CountriesResponse;

/**
 * Stand-in for the print-shop SDK's dialogs (outside code, not served): messages, yes/no
 * questions and the shop's small choice dialogs, each a {@link MessageDialogFragment} shown on the
 * main thread (callers may be on a background thread) by the activity given.
 */
public final class DialogUtils {
    /** A yes/no answer with the dialog that gave it. */
    public interface ChoiceListener {
        void onChoice(DialogHandle dialog, boolean positive);
    }

    /** The dialog closed, by its positive button (true) or otherwise. */
    public interface DialogCallback {
        void onDialogClosed(boolean positive);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DialogUtils() {}

    private static MessageDialogFragment show(Context context, final MessageDialogFragment dialog) {
        final FragmentActivity activity = (FragmentActivity) context;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
                    dialog.show(activity.getSupportFragmentManager(), "pio_dialog");
                }
            }
        });
        return dialog;
    }

    private static MessageDialogFragment message(CharSequence title, CharSequence message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    private static MessageDialogFragment.Choice closed(final DialogCallback callback) {
        return callback == null ? null : new MessageDialogFragment.Choice() {
            @Override
            public void onChoice(MessageDialogFragment dialog, boolean positive, int item) {
                callback.onDialogClosed(positive);
            }
        };
    }

    /** Loading the shop's data failed. */
    public static MessageDialogFragment showLoadError(Context context) {
        return showMessage(context, context.getString(R.string.internet_connection_error));
    }

    public static MessageDialogFragment showMessage(Context context, String message) {
        return showMessage(context, message, null, null);
    }

    public static MessageDialogFragment showMessage(Context context, String message, String title) {
        return showMessage(context, message, title, null);
    }

    public static MessageDialogFragment showMessage(Context context, String message, DialogCallback callback) {
        return showMessage(context, message, null, callback);
    }

    public static MessageDialogFragment showMessage(Context context, String message, String title, DialogCallback callback) {
        MessageDialogFragment dialog = message(title, message);
        dialog.setButtons(context.getString(android.R.string.ok), null);
        dialog.setChoice(closed(callback));
        return show(context, dialog);
    }

    public static MessageDialogFragment showHelp(Context context, String message) {
        return showMessage(context, message, context.getString(R.string.pio_help), null);
    }

    public static MessageDialogFragment showConfirm(Context context, CharSequence message, ChoiceListener listener) {
        MessageDialogFragment dialog = message(null, message);
        dialog.setButtons(context.getString(android.R.string.yes), context.getString(android.R.string.no));
        dialog.setListener(listener);
        return show(context, dialog);
    }

    public static MessageDialogFragment showConfirm(Context context, CharSequence message, DialogCallback callback) {
        MessageDialogFragment dialog = message(null, message);
        dialog.setButtons(context.getString(android.R.string.yes), context.getString(android.R.string.no));
        dialog.setChoice(closed(callback));
        return show(context, dialog);
    }

    /** A yes/no question whose yes button says buttonText. */
    public static MessageDialogFragment showConfirm(Context context, CharSequence message, String buttonText, ChoiceListener listener) {
        MessageDialogFragment dialog = message(null, message);
        dialog.setButtons(buttonText, context.getString(android.R.string.cancel));
        dialog.setListener(listener);
        return show(context, dialog);
    }

    /** Retry or give up (cancel). */
    public static MessageDialogFragment showRetry(Context context, String message, final RetryDialog.ButtonCallback callback) {
        MessageDialogFragment dialog = message(null, message);
        dialog.setButtons(context.getString(R.string.pio_retry), context.getString(android.R.string.cancel));
        dialog.setChoice(new MessageDialogFragment.Choice() {
            @Override
            public void onChoice(MessageDialogFragment d, boolean positive, int item) {
                if (positive) callback.onRetry();
                else callback.onCancel();
            }
        });
        return show(context, dialog);
    }

    /** How to fill the empty photo spaces: at random (auto) or by hand (manual). */
    public static AutoArrangeDialog showArrangeDialog(Context context, final AutoArrangeDialog.Listener listener) {
        AutoArrangeDialog dialog = new AutoArrangeDialog();
        dialog.setMessage(context.getString(R.string.pio_auto_arrange_question));
        dialog.setButtons(context.getString(R.string.pio_auto_arrange), context.getString(R.string.pio_manual_arrange));
        dialog.setChoice(new MessageDialogFragment.Choice() {
            @Override
            public void onChoice(MessageDialogFragment d, boolean positive, int item) {
                if (positive) listener.onAutoArrange();
                else listener.onManualArrange();
                listener.onDismiss();
            }
        });
        show(context, dialog);
        return dialog;
    }

    /** Information before choosing photos; the listener learns whether it was cancelled. */
    public static MessageDialogFragment showPhotoInfoDialog(Context context, String subtitle, String title, final PhotoInfoDialog.Listener listener) {
        MessageDialogFragment dialog = message(title, subtitle);
        dialog.setButtons(context.getString(android.R.string.ok), context.getString(android.R.string.cancel));
        dialog.setChoice(new MessageDialogFragment.Choice() {
            @Override
            public void onChoice(MessageDialogFragment d, boolean positive, int item) {
                listener.onDialogClosed(!positive);
            }
        });
        return show(context, dialog);
    }

    /** The coaster sets: 1 (one photo on all four) or 4 (four photos). */
    public static MessageDialogFragment showCoastersTypeDialog(Context context, final CoastersTypeDialog.Listener listener) {
        MessageDialogFragment dialog = message(context.getString(R.string.pio_coasters_type), null);
        dialog.setItems(new CharSequence[] {context.getString(R.string.pio_coasters_type_one_photo), context.getString(R.string.pio_coasters_type_four_photos)});
        dialog.setChoice(new MessageDialogFragment.Choice() {
            @Override
            public void onChoice(MessageDialogFragment d, boolean positive, int item) {
                if (item >= 0) listener.onCoastersTypeSelected(item == 0 ? 1 : 4);
            }
        });
        return show(context, dialog);
    }

    /** Fewer photos than the product holds: repeat them to fill it, or add more. */
    public static MessageDialogFragment showDuplicateDialog(Context context, int productId, int quantity, int maxQuantity,
            final DuplicateDialog.Listener listener) {
        MessageDialogFragment dialog = message(null, context.getString(R.string.pio_duplicate_photos_question, quantity, maxQuantity));
        dialog.setButtons(context.getString(R.string.pio_duplicate_photos), context.getString(R.string.pio_add_more_photos));
        dialog.setChoice(new MessageDialogFragment.Choice() {
            @Override
            public void onChoice(MessageDialogFragment d, boolean positive, int item) {
                if (positive) listener.onRemoveDuplicates();
                else listener.onAddMore();
            }
        });
        return show(context, dialog);
    }

    /** The print service's countries in a list; the picked one goes to the listener. */
    public static void showCountryPicker(final Context context, final CountryPicker.Listener listener) {
        ServerApi.fetchCountries(context, new ResponseCallback<CountriesResponse>() {
            @Override
            public void onResponse(CountriesResponse response) {
                showCountryPicker(context, response.getCountries(), listener);
            }
        });
    }

    private static MessageDialogFragment showCountryPicker(Context context, final List<Country> countries, final CountryPicker.Listener listener) {
        CharSequence[] names = new CharSequence[countries == null ? 0 : countries.size()];
        for (int i = 0; i < names.length; i++) names[i] = countries.get(i).getName();
        MessageDialogFragment dialog = message(context.getString(R.string.pio_choose_country), null);
        dialog.setItems(names);
        dialog.setChoice(new MessageDialogFragment.Choice() {
            @Override
            public void onChoice(MessageDialogFragment d, boolean positive, int item) {
                listener.onCountrySelected(item >= 0 ? countries.get(item) : null, item >= 0);
            }
        });
        return show(context, dialog);
    }
}
