package unnamed;

import java.util.*;

/** Stand-in for FeaturedPagerAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class FeaturedPagerAdapter {
    public FeaturedPagerAdapter(androidx.viewpager.widget.ViewPager a0, print.io.ActivityProducts a1, List<print.io.beans.Product> a2, OnClickListener a3, OnPageChangeListener a4) { }
}
