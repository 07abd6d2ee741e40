package unnamed;

import java.util.*;

/** Stand-in for ViewUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ViewUtils {
    public static android.content.SharedPreferences getPrefs(print.io.ActivitySideMenu a0) { return null; }
    public static int getScreenWidth(Context a0) { return 0; }
    public static void hideKeyboard(Context a0, Object a1) {  }
    public static void setVisible(boolean a0, Object a1) {  }
    public static void runOnMainThread(java.lang.Runnable a0) {  }
    public static android.os.Bundle getPhotoBundle(print.io.ActivityCustomizeList a0) { return null; }
    public static void savePhotoBundle(print.io.ActivityCustomizeList a0, android.os.Bundle a1) {  }
    public static void cancelBatch(unnamed.BatchDataLoader a0) {  }
    public static boolean isEmptyList(List<print.io.beans.productvariants.ProductBuildOption> a0) { return false; }
    public static java.lang.Thread runInBackground(Object a0) { return null; }
    public static void setViewsVisible(boolean a0, android.view.View a1) {  }
    public static void recycleResult(unnamed.BitmapResult a0) {  }
    public static int getMaxImageSize(print.io.ActivityCustomizeList a0) { return 0; }
    public static void logMatrix(android.graphics.Matrix a0, java.lang.String a1) {  }
    public static void animateListView(print.io.ActivityProducts a0, android.widget.ListView a1, boolean a2, boolean a3) {  }
    public static void showKeyboard(print.io.ActivityProducts a0, android.widget.EditText a1) {  }
    public static void cancelTask(unnamed.BatchDataLoader a0) {  }
    public static boolean isEmpty(Object a0) { return false; }
    public static void runAsync(java.lang.Runnable a0) {  }
    public static void applyLightFont(android.widget.TextView a0) {  }
    public static void setEnabledAll(boolean a0, android.view.View[] a1) {  }
    public static void cancelLoader(unnamed.BatchDataLoader a0) {  }
    public static void postOnUi(java.lang.Runnable a0) {  }
    public static void clearSavedPhotos(print.io.ActivitySelectPhotos a0) {  }
    public static void saveSelectedPhotos(print.io.ActivitySelectPhotos a0, android.os.Bundle a1) {  }
    public static boolean isNotEmpty(Object a0) { return false; }
    public static android.os.Bundle restoreSelectedPhotos(print.io.ActivitySelectPhotos a0) { return null; }
    public static void removeGlobalLayoutListener(android.widget.ScrollView a0, OnGlobalLayoutListener a1) {  }
    public static void runLater(print.io.ProductOptionsLoader a0) {  }
    public static void alignViews(android.widget.TextView a0, android.widget.TextView a1) {  }
    public static void cancelRequest(unnamed.ImageRequest a0) {  }
    public static boolean hasText(java.lang.String a0) { return false; }
    public static void setCompoundDrawable(android.widget.TextView a0, int a1) {  }
    public static java.lang.Object getPreferences(print.io.ActivityProductDetailsV2 a0) { return null; }
    public static boolean setBackground(android.view.View a0, int a1) { return false; }
    public static void markSelected(android.view.View a0, int a1) {  }
    public static void runTask(java.lang.Runnable a0) {  }
    public static int dpToPx(print.io.ActivityThrowPillowGrid a0, int a1) { return 0; }
    public static void expand(print.io.ActivityFeaturedProducts a0, android.widget.LinearLayout a1) {  }
    public static void collapse(print.io.ActivityFeaturedProducts a0, android.widget.LinearLayout a1) {  }
    public static boolean sortByOption(ArrayList<print.io.beans.productvariants.ProductVariant> a0, java.lang.String a1) { return false; }
    public static void setVisible(boolean a0, Object a1, View a2) {  }
    public static void applyMarquee(android.widget.TextView a0) {  }
    public static boolean isValidEmail(java.lang.String a0) { return false; }
    public static void clearAnimations(android.view.View a0, android.view.View a1) {  }
    public static void showDialog(print.io.ActivityImageUpload a0, java.lang.String a1, Object a2, Object a3) {  }
    public static boolean isCustomizeProduct(int a0) { return false; }
    public static boolean isStickerBookProduct(int a0) { return false; }
    public static void setBackgroundResource(android.view.View a0, int a1) {  }
    public static void setEnabled(boolean a0, android.widget.EditText a1, android.widget.EditText a2, android.widget.EditText a3, android.widget.Spinner a4, android.widget.Spinner a5) {  }
    public static void setVisible(boolean a0, android.view.View a1, android.view.View a2, android.view.View a3) {  }
    public static void setVisible(boolean a0, android.view.View a1, android.widget.TextView a2, android.view.View a3, android.view.View a4) {  }
    public static void setBackgroundColor(int a0, android.widget.EditText[] a1) {  }
    public static java.lang.Object deepCopy(print.io.beans.productvariants.Address a0) { return null; }
    public static int getImageSize(Context a0) { return 0; }
    public static int getStatusBarHeight(print.io.superactivities.SuperActivityCustomizeProduct a0) { return 0; }
    public static void cancel(unnamed.BatchDataLoader a0) {  }
    public static android.os.Bundle getSelectedPhotosBundle(print.io.superactivities.SuperActivityCustomize a0) { return null; }
    public static java.lang.Object getScreenHeight(print.io.superactivities.SuperActivityCustomize a0) { return null; }
    public static void showAnimated(print.io.superactivities.SuperActivityCustomize a0, android.widget.RelativeLayout a1) {  }
    public static void hideAnimated(print.io.superactivities.SuperActivityCustomize a0, android.widget.RelativeLayout a1) {  }
    public static float pxToDp(print.io.superactivities.SuperActivityCustomize a0, float a1) { return 0; }
    public static void setSelectedPhotosBundle(print.io.superactivities.SuperActivityCustomize a0, android.os.Bundle a1) {  }
    public static void hideViews(print.io.ActivityCustomizeProduct a0, android.view.View a1) {  }
    public static void recycleBitmap(java.lang.Object a0) {  }
    public static void setTypeface(TextView a0, java.lang.String a1) {  }
    public static boolean toDesignSize(Object a0, boolean a1) { return false; }
    public static float toScreenSize(int a0, boolean a1) { return 0; }
    public static void setVisibleIf(boolean a0, android.widget.TextView a1) {  }
    public static void applyFont(print.io.view.DialogFont a0, java.lang.Object a1) {  }
    public static int countItems(boolean a0) { return 0; }
    public static boolean listContains(boolean a0, java.lang.Object a1) { return false; }
    public static boolean contains(boolean a0, java.lang.Object a1) { return false; }
    public static boolean containsScreen(List<print.io.piopublic.Screen> a0, print.io.piopublic.Screen a1) { return false; }
    public static boolean containsItem(List<print.io.piopublic.Screen> a0, print.io.piopublic.Screen a1) { return false; }
}
