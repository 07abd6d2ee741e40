package print.io.imageloader;

import java.util.*;

/** Stand-in for the print-shop SDK's MyImageView (outside code, not served): only the members the print-shop screens call. */
public class MyImageView extends android.widget.ImageView {
    public MyImageView(android.content.Context context) { super(context); }
    public MyImageView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setLoadingView(Object a0) {  }
}
