package print.io.imageloader;

import java.util.*;

/** Stand-in for the print-shop SDK's MyImageViewSquare (outside code, not served): only the members the print-shop screens call. */
public class MyImageViewSquare extends MyImageView {
    public MyImageViewSquare(android.content.Context context) { super(context); }
    public MyImageViewSquare(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setLoadingView(android.widget.ProgressBar a0) {  }
}
