package print.io.view;

import java.util.*;

/** Stand-in for TouchImageView of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class TouchImageView extends android.widget.ImageView {
    public TouchImageView(android.content.Context context) { super(context); }
    public TouchImageView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void getCroppedBitmap() {  }
    public void rotate() {  }
    public void discardChanges() {  }
    public void loadSubimage(java.lang.Object a0, java.lang.Object a1, boolean a2, int a3) {  }
}
