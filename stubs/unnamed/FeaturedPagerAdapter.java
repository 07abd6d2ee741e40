package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s FeaturedPagerAdapter (outside code, not served): only the members the print-shop screens call. */
public class FeaturedPagerAdapter {
    public FeaturedPagerAdapter(androidx.viewpager.widget.ViewPager a0, print.io.ActivityProducts a1, List<print.io.beans.Product> a2, OnClickListener a3, OnPageChangeListener a4) { }
}
