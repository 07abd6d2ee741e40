package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.List;
import print.io.R;
import print.io.beans.Product;

/** Stand-in for the print-shop SDK's featured products pager (outside code, not served): one page per product (its featured image, tagged with it); taps and page changes go to the listeners. */
public class FeaturedPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Product> products;
    private final View.OnClickListener clickListener;

    public FeaturedPagerAdapter(ViewPager pager, Context context, List<Product> products, View.OnClickListener clickListener,
            ViewPager.OnPageChangeListener pageListener) {
        this.context = context;
        this.products = products;
        this.clickListener = clickListener;
        pager.addOnPageChangeListener(pageListener);
    }

    @Override
    public int getCount() { return products.size(); }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(products.get(position));
        image.setContentDescription(products.get(position).getName());
        image.setOnClickListener(clickListener);
        ImageLoader.load(context, products.get(position).getFeaturedImage(), image, R.drawable.placeholder_three_dots,
                context.getResources().getDisplayMetrics().widthPixels, null);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
