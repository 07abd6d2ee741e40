package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;
import java.util.List;

/** Stand-in for the print-shop SDK's product image pager (outside code, not served): one page per image URL; a tap goes to the listener. */
public class ImagePagerAdapter extends PagerAdapter {
    protected final Context context;
    protected final List<String> urls;
    private final View.OnClickListener listener;

    public ImagePagerAdapter(Context context, List<String> urls, View.OnClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public int getCount() { return urls.size(); }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(listener);
        ImageLoader.load(context, urls.get(position), image, print.io.R.drawable.placeholder_three_dots, context.getResources().getDisplayMetrics().widthPixels, null);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
