package print.io.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** Stand-in for the print-shop SDK's image view (outside code, not served): an ImageView that hides its loading view once an image is set. */
public class MyImageView extends ImageView {
    private View loadingView;

    public MyImageView(Context context) { super(context); }
    public MyImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MyImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (loadingView != null) loadingView.setVisibility(GONE);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
