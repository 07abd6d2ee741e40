package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s FacebookFriendAdapter (outside code, not served): only the members the print-shop screens call. */
public class FacebookFriendAdapter {
    public FacebookFriendAdapter(print.io.ActivityImageUpload a0, ArrayList<print.io.beans.FacebookFriend> a1, int a2) { }
    public static android.widget.Filter getFilter() { return null; }
}
