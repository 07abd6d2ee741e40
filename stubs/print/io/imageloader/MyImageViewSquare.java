package print.io.imageloader;

import java.util.*;

/** Stand-in for MyImageViewSquare of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class MyImageViewSquare extends MyImageView {
    public MyImageViewSquare(android.content.Context context) { super(context); }
    public MyImageViewSquare(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setLoadingView(android.widget.ProgressBar a0) {  }
}
