package print.io;

/**
 * Stand-in for the print-shop SDK's own R (outside code, not served): the SDK's screens name their
 * resources through print.io.R; the resources live in the app's res (files *_print.xml and the
 * layouts the screens use), so each nested class extends the app's R class of the same type, as
 * build/android-prep.sh does for AAR packages.
 */
public final class R {
    public static class anim extends com.bellazo.android.R.anim {}
    public static class array extends com.bellazo.android.R.array {}
    public static class color extends com.bellazo.android.R.color {}
    public static class dimen extends com.bellazo.android.R.dimen {}
    public static class drawable extends com.bellazo.android.R.drawable {}
    public static class id extends com.bellazo.android.R.id {}
    public static class layout extends com.bellazo.android.R.layout {}
    public static class plurals extends com.bellazo.android.R.plurals {}
    public static class raw extends com.bellazo.android.R.raw {}
    public static class string extends com.bellazo.android.R.string {}
    public static class style extends com.bellazo.android.R.style {}
}
