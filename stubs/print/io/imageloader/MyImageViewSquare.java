package print.io.imageloader;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the print-shop SDK's square image view (outside code, not served): as tall as it is wide. */
public class MyImageViewSquare extends MyImageView {
    public MyImageViewSquare(Context context) { super(context); }
    public MyImageViewSquare(Context context, AttributeSet attrs) { super(context, attrs); }
    public MyImageViewSquare(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
