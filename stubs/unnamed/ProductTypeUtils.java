package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import print.io.PIOConfig;
import print.io.R;
import print.io.beans.CustomizeProduct;
import print.io.beans.Product;
import print.io.beans.producttemplate.Space;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.piopublic.ProductType;

import static print.io.PublicConstants.ProductIds.*;

/**
 * Stand-in for the print-shop SDK's product kinds (outside code, not served): which screens a
 * product goes through (options, photo picker, which editor), how it is priced, and the design it
 * starts from. The kinds: list products (one print per photo), photo books, coaster sets (one
 * photo on four, or four photos), the sticker book, and designs on a product (everything else).
 */
public final class ProductTypeUtils {
    private static final List<Integer> LIST = Arrays.asList(PRINTS, SQUARE_PRINTS, BORDERED_PRINTS, THICK_PRINTS, MAGNETS,
            THICK_MAGNETS, METAL_MAGNETS, SINGLE_PRINTS, SINGLE_PRINTS_LARGE, MAGNETGRAM);
    private static final List<Integer> BOOKS = Arrays.asList(LAYFLAT_PHOTOBOOKS, MINIBOOKS, TINYBOOKS);
    private static final List<Integer> COASTERS_ = Arrays.asList(COASTERS, STONE_COASTERS);
    /** Products with one variant: the photo picker comes straight after the details. */
    private static final List<Integer> PHOTO = Arrays.asList(MINIBOOKS, TINYBOOKS, METAL_MAGNETS, COASTERS, STONE_COASTERS,
            MOUSEPADS, STICKERBOOKS);
    private static final List<Integer> PRICED_EACH = Arrays.asList(PRINTS, SQUARE_PRINTS, MAGNETS, SINGLE_PRINTS, SINGLE_PRINTS_LARGE);
    private static final List<Integer> LAYOUT_PER_PAGE = Arrays.asList(LAYFLAT_PHOTOBOOKS, MINIBOOKS, TINYBOOKS, WALL_CALENDARS);

    private ProductTypeUtils() {}

    /** The product's type, by its id (the ids follow the types' order), or null for an unknown id. */
    public static ProductType getProductType(Context context, int productId) {
        return productId >= 1 && productId <= ProductType.values().length ? ProductType.values()[productId - 1] : null;
    }

    /** The key a host app uses for the product in its settings, e.g. "canvas_wraps". */
    public static String getProductKey(Context context, int productId) {
        ProductType type = getProductType(context, productId);
        return type == null ? null : type.name().toLowerCase(Locale.US);
    }

    /** The catalogue as the shop shows it: products of a known type only. */
    public static List<Product> prepareProducts(List<Product> products, PIOConfig config) {
        List<Product> result = new ArrayList<Product>();
        for (Product product : products) {
            if (getProductType(null, product.getId()) != null) result.add(product);
        }
        return result;
    }

    public static boolean isListProduct(int productId) { return LIST.contains(productId); }
    public static boolean isPhotobookProduct(int productId) { return BOOKS.contains(productId); }
    public static boolean isCoasterProduct(int productId) { return COASTERS_.contains(productId); }
    public static boolean isStickerBookProduct(int productId) { return productId == STICKERBOOKS; }
    /** Coasters: made in the design editor (one photo) or in the list (four photos). */
    public static boolean isMixedProduct(int productId) { return isCoasterProduct(productId); }
    public static boolean isFixedQuantityProduct(int productId) { return isCoasterProduct(productId); }
    public static boolean isPricedEach(int productId) { return PRICED_EACH.contains(productId); }
    public static boolean isPhotoProduct(int productId) { return PHOTO.contains(productId); }
    /** A product whose options (size, colour, ...) are picked before the photos. */
    public static boolean isStepProduct(int productId) { return !isPhotoProduct(productId); }
    public static boolean isLayoutPerPage(int productId) { return LAYOUT_PER_PAGE.contains(productId); }
    public static boolean hasBackgroundOption(int productId) { return productId == THROW_PILLOWS; }
    public static boolean hasLayoutOptions(int productId) { return !isListProduct(productId); }
    /** Every page of the product is the same kind of page, so pages need no titles. */
    public static boolean isSingleSpaceType(int productId) { return !isPhotobookProduct(productId) && productId != WALL_CALENDARS; }

    /** A design on a product, made in the design editor. */
    public static boolean isCustomizeProduct(int productId) {
        return getProductType(null, productId) != null && !isListProduct(productId) && !isPhotobookProduct(productId)
                && !isCoasterProduct(productId) && !isStickerBookProduct(productId);
    }

    /** The question before the second side, for products whose back may repeat the front. */
    public static String getCopyToNextPageMessage(Context context, int productId) {
        return productId == THROW_PILLOWS ? context.getString(R.string.pio_copy_design_to_back) : null;
    }

    /** No product colour is chosen until the background screen sets one. */
    public static int getDefaultColor(int productId, ProductVariant variant) {
        return -2;
    }

    private static int imageLayers(ProductBuildOption option) {
        int count = 0;
        if (option.getProductBuildInfoSpaces() != null) {
            for (ProductBuildInfoSpace space : option.getProductBuildInfoSpaces()) {
                count += new Space(space, option.getName()).getImageLayersCount();
            }
        }
        return count;
    }

    /** The layouts with no more photo spaces than imageCount. */
    public static List<ProductBuildOption> filterBuildOptions(List<ProductBuildOption> options, int imageCount, int productId) {
        List<ProductBuildOption> result = new ArrayList<ProductBuildOption>();
        for (ProductBuildOption option : options) {
            if (imageLayers(option) <= imageCount) result.add(option);
        }
        return result;
    }

    /** The layout with exactly imageCount photo spaces, else null. */
    public static ProductBuildOption pickBuildOption(List<ProductBuildOption> options, int imageCount, int productId) {
        for (ProductBuildOption option : options) {
            if (imageLayers(option) == imageCount) return option;
        }
        return null;
    }

    /**
     * The design a new product starts from: the layout named first in names (from the options
     * screen), else the default layout, else the first. A list product (and a four-photo coaster
     * set) starts with no spaces: the list adds one per photo from the template.
     */
    public static CustomizeProduct createCustomizeProduct(int productId, ProductVariant variant, List<ProductBuildOption> options,
            List<String> names, int coastersType) {
        ProductBuildOption chosen = null;
        for (ProductBuildOption option : options) {
            if (names != null && !names.isEmpty() && option.getName().equals(names.get(0))) chosen = option;
        }
        for (ProductBuildOption option : options) {
            if (chosen == null && option.isDefault()) chosen = option;
        }
        if (chosen == null) chosen = options.get(0);
        CustomizeProduct product = new CustomizeProduct(chosen);
        product.setUncapped(productId == MAGNETS || productId == SINGLE_PRINTS || productId == SINGLE_PRINTS_LARGE);
        if (isListProduct(productId) || (isCoasterProduct(productId) && coastersType == 4)) product.getSpaces().clear();
        return product;
    }
}
