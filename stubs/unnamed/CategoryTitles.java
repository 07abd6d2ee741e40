package unnamed;

import print.io.R;

/** Stand-in for the print-shop SDK's category subtitles (outside code, not served): the line under a category's name. */
public final class CategoryTitles {
    private CategoryTitles() {}

    public static Integer getTitleResId(int categoryId) {
        return categoryId == 1001 ? R.string.pio_category_subtitle_cards : R.string.pio_category_subtitle_default;
    }
}
