package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import java.util.List;

/** Stand-in for the print-shop SDK's full-screen image preview (outside code, not served): the images in a pager from a start page; page changes go to the listener. */
public class ImagePreviewDialog extends DialogFragment {
    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    private final List<String> urls;
    private final int startPage;
    private OnPageSelectedListener listener;

    public ImagePreviewDialog(List<String> urls, int startPage) {
        this.urls = urls;
        this.startPage = startPage;
    }

    public void setListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new ImagePagerAdapter(getActivity(), urls, null));
        pager.setCurrentItem(startPage);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) listener.onPageSelected(position);
            }
        });
        dialog.setContentView(pager);
        return dialog;
    }
}
