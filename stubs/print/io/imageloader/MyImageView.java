package print.io.imageloader;

import java.util.*;

/** Stand-in for MyImageView of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class MyImageView extends android.widget.ImageView {
    public MyImageView(android.content.Context context) { super(context); }
    public MyImageView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setLoadingView(Object a0) {  }
}
