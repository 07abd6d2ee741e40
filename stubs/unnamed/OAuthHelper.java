package unnamed;

/** Stand-in for the print-shop SDK's OAuth sign-in (outside code, not served): only its callback is called. */
public final class OAuthHelper {
    /** The end of a sign-in: whether it worked, else the message to show. */
    public interface Callback {
        void onComplete(boolean success, String errorMsg);
    }

    private OAuthHelper() {}
}
