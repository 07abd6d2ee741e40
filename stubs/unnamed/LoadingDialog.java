package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/** Stand-in for the print-shop SDK's loading dialog (outside code, not served): a spinner, full screen when the status bar is hidden. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, boolean fullScreen) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (fullScreen && getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
