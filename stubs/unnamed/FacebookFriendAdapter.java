package unnamed;

import java.util.*;

/** Stand-in for FacebookFriendAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class FacebookFriendAdapter {
    public FacebookFriendAdapter(print.io.ActivityImageUpload a0, ArrayList<print.io.beans.FacebookFriend> a1, int a2) { }
    public static android.widget.Filter getFilter() { return null; }
}
