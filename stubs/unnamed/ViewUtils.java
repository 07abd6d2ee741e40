package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collection;
import print.io.R;
import print.io.beans.productvariants.Address;
import print.io.beans.productvariants.Option;
import print.io.beans.productvariants.ProductVariant;

/**
 * Stand-in for the print-shop SDK's view and thread helpers (outside code, not served): small
 * helpers the screens call for visibility, keyboard, sizes, threads, the shop's preferences and
 * the photos chosen for the product being made (kept for the whole app process).
 */
public final class ViewUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Bundle selectedPhotos;
    /** The app process the chosen photos belong to. */
    private static Object photosOwner;

    private ViewUtils() {}

    // --- threads

    public static Thread runInBackground(Runnable task) {
        Thread thread = new Thread(task, "print task");
        thread.start();
        return thread;
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    public static void cancelLoader(BatchDataLoader loader) {
        if (loader != null) loader.cancel();
    }

    public static void cancelRequest(ImageRequest request) {
        if (request != null) request.cancel();
    }

    // --- collections and text

    public static boolean isEmpty(Collection<?> list) { return list == null || list.isEmpty(); }
    public static boolean isNotEmpty(Collection<?> list) { return !isEmpty(list); }
    public static int countItems(Collection<?> list) { return list == null ? 0 : list.size(); }
    public static boolean contains(Collection<?> list, Object item) { return list != null && list.contains(item); }

    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A copy of an address that later changes to the original do not reach. */
    public static Object deepCopy(Address address) {
        return address == null ? null : new Address(JsonCopy.of(address.toJsonObject()));
    }

    private static final class JsonCopy {
        static org.json.JSONObject of(org.json.JSONObject json) {
            return print.io.beans.JsonBean.parse(json.toString());
        }
    }

    // --- preferences and the chosen photos

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("print_io", Context.MODE_PRIVATE);
    }

    public static synchronized Bundle getPhotoBundle(Context context) {
        return photosOwner == context.getApplicationContext() ? selectedPhotos : null;
    }

    public static synchronized void savePhotoBundle(Context context, Bundle photos) {
        photosOwner = context.getApplicationContext();
        selectedPhotos = photos;
    }

    public static synchronized void clearSavedPhotos(Context context) {
        selectedPhotos = null;
    }

    // --- views

    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) setEnabled(enabled, group.getChildAt(i));
            }
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Sorts the variants by their value of the option with this id (variants without it last). */
    public static void sortByOption(ArrayList<ProductVariant> variants, final String optionId) {
        java.util.Collections.sort(variants, new java.util.Comparator<ProductVariant>() {
            @Override
            public int compare(ProductVariant a, ProductVariant b) {
                Option x = optionOf(a, optionId), y = optionOf(b, optionId);
                if (x == null || y == null) return x == null ? (y == null ? 0 : 1) : -1;
                return x.compareTo(y);
            }
        });
    }

    private static Option optionOf(ProductVariant variant, String optionId) {
        for (Option option : variant.getOptions()) {
            if (optionId.equals(option.getOptionId())) return option;
        }
        return null;
    }

    public static void setBackgroundColor(int color, View... views) {
        for (View view : views) view.setBackgroundColor(color);
    }

    public static void setCompoundDrawable(TextView view, int resId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public static void setTypeface(TextView view, String assetPath) {
        try {
            view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), assetPath));
        } catch (RuntimeException e) {
            Log.w("PIO", "Font not found: " + assetPath);
        }
    }

    public static void applyFont(TextView view, String assetPath) {
        if (assetPath != null) setTypeface(view, assetPath);
    }

    public static void applyLightFont(TextView view) {
        view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    /** Long text scrolls instead of being cut. */
    public static void applyMarquee(TextView view) {
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setSingleLine(true);
        view.setSelected(true);
    }

    /** The two views take the width of the wider one, so a centred title stays centred. */
    public static void alignViews(TextView first, TextView second) {
        int width = Math.max(first.getMeasuredWidth(), second.getMeasuredWidth());
        if (width > 0) {
            first.setMinWidth(width);
            second.setMinWidth(width);
        }
    }

    public static void clearAnimations(View... views) {
        for (View view : views) {
            if (view != null) view.clearAnimation();
        }
    }

    public static void showAnimated(Context context, View view) {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fade);
    }

    public static void hideAnimated(Context context, View view) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        view.startAnimation(fade);
        view.setVisibility(View.GONE);
    }

    public static void animateListView(Context context, ListView list, boolean show, boolean animate) {
        list.setVisibility(show ? View.VISIBLE : View.GONE);
        if (animate && show) showAnimated(context, list);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /** Shows "step of total" of the checkout in the view with the given id, when the screen has it. */
    public static void showCheckoutProgress(Activity activity, int viewId, int step, int total) {
        View view = activity.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(activity.getString(R.string.pio_checkout_progress, step, total));
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Makes the text smaller until it fits its view's width. */
    public static void fitTextSize(TextView view) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width <= 0) return;
        float size = view.getTextSize();
        while (size > 8 && view.getPaint().measureText(view.getText().toString()) > width) {
            size -= 1;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    public static void recycleResult(BitmapResult result) {
        if (result != null) recycleBitmap(result.getBitmap());
    }

    public static void logMatrix(Matrix matrix, String label) {
        Log.d("PIO", label + ": " + matrix);
    }

    /** A screen came back: its cart badges show the cart as it is now. */
    public static void onActivityResumed(Activity activity) {
        CartBadge.update(activity);
    }

    // --- keyboard and window

    public static void showKeyboard(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View... views) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The customize screens: the keyboard resizes the window instead of covering the design. */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // --- sizes

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The size of a photo thumbnail: a quarter of the screen width. */
    public static int getImageSize(Context context) {
        return getScreenWidth(context) / 4;
    }

    /** The longest side a photo is decoded at: the screen's longer side. */
    public static int getMaxImageSize(Context context) {
        return Math.max(getScreenWidth(context), getScreenHeight(context));
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** A size on screen (dp) in the design's units, at the design's scale on screen. */
    public static float toDesignSize(float dp, float globalScale) {
        return globalScale == 0 ? dp : dp / globalScale;
    }

    /** A size in the design's units on screen (dp), at the design's scale on screen. */
    public static float toScreenSize(float designSize, float globalScale) {
        return designSize * (globalScale == 0 ? 1 : globalScale);
    }
}
