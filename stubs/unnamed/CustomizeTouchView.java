package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s CustomizeTouchView (outside code, not served): only the members the print-shop screens call. */
public class CustomizeTouchView extends android.view.View {
    public CustomizeTouchView(android.content.Context context) { super(context); }
    public CustomizeTouchView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
