package unnamed;

import java.util.*;

/** Stand-in for CustomizeTouchView of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CustomizeTouchView extends android.view.View {
    public CustomizeTouchView(android.content.Context context) { super(context); }
    public CustomizeTouchView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
