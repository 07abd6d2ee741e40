package print.io;

/** Stand-in for the print-shop SDK's internal constants (outside code, not served). */
public final class Constants {
    private Constants() {
    }

    /** Folder names under the app's external files folder. */
    public static class Paths {
        public static final String picturesDirectory = "PIO";
    }
}
