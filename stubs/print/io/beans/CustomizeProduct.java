package print.io.beans;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import print.io.beans.producttemplate.Layer;
import print.io.beans.producttemplate.Space;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.piopublic.Dimension;

/**
 * Stand-in for the print-shop SDK's CustomizeProduct (outside code, not served): the user's design
 * of a product, made from a build option (layout): its spaces with their layers and photos, the
 * template a list product repeats per photo, the sticker-book subimages and overlays, and the
 * preview image's file name. The first version's screens make it from one space's design and
 * image build infos instead (its size and background image).
 */
public class CustomizeProduct implements Parcelable {
    public static final Parcelable.Creator<CustomizeProduct> CREATOR = new Parcelable.Creator<CustomizeProduct>() {
        public CustomizeProduct createFromParcel(Parcel in) { return new CustomizeProduct(in); }
        public CustomizeProduct[] newArray(int size) { return new CustomizeProduct[size]; }
    };

    private final ArrayList<Space> spaces = new ArrayList<Space>();
    private Space spaceTemplate;
    private ProductBuildOption buildOption;
    private final ArrayList<CustomizeProductSubimage> subimages = new ArrayList<CustomizeProductSubimage>();
    private final ArrayList<CustomizeProductOverlay> overlays = new ArrayList<CustomizeProductOverlay>();
    private String productPreviewBitmapUrl;
    private String id;
    private int width;
    private int height;
    private String backgroundImageUrl;
    private ProductBuildInfo infoImage;
    private ProductBuildInfo infoDesign;
    private boolean uncapped;

    /** One space per space of the layout; the first is also the template of list products. */
    public CustomizeProduct(ProductBuildOption buildOption) {
        this.buildOption = buildOption;
        List<ProductBuildInfoSpace> infos = buildOption.getProductBuildInfoSpaces();
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) spaces.add(new Space(infos.get(i), buildOption.getName() + " " + (i + 1)));
            if (!infos.isEmpty()) {
                spaceTemplate = new Space(infos.get(0), buildOption.getName());
                subimages.addAll(infos.get(0).createCustomizationSubimages());
            }
        }
    }

    /** A design of the first version's screens: one space of the given size and background. */
    public CustomizeProduct(String id, int width, int height, String backgroundImageUrl, ProductBuildInfo infoImage,
            ProductBuildInfo infoDesign) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.backgroundImageUrl = backgroundImageUrl;
        this.infoImage = infoImage;
        this.infoDesign = infoDesign;
    }

    private CustomizeProduct(Parcel in) {
        in.readTypedList(spaces, Space.CREATOR);
        spaceTemplate = in.readParcelable(Space.class.getClassLoader());
        buildOption = in.readParcelable(ProductBuildOption.class.getClassLoader());
        in.readTypedList(subimages, CustomizeProductSubimage.CREATOR);
        in.readTypedList(overlays, CustomizeProductOverlay.CREATOR);
        productPreviewBitmapUrl = in.readString();
        id = in.readString();
        width = in.readInt();
        height = in.readInt();
        backgroundImageUrl = in.readString();
        infoImage = in.readParcelable(ProductBuildInfo.class.getClassLoader());
        infoDesign = in.readParcelable(ProductBuildInfo.class.getClassLoader());
        uncapped = in.readInt() != 0;
    }

    public List<Space> getSpaces() { return spaces; }
    /** The first version's design: its size and background. */
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getBackgroundImageUrl() { return backgroundImageUrl; }
    /** Screen pixels per design pixel: the stand-in editors draw the design at its own size. */
    public float getGlobalScale() { return 1f; }
    public Space getSpaceTemplate() { return spaceTemplate; }
    public ArrayList<CustomizeProductSubimage> getSubimages() { return subimages; }
    public ArrayList<CustomizeProductOverlay> getOverlays() { return overlays; }

    public ProductBuildInfo getProductInfoImage() { return infoImage != null ? infoImage : firstInfo(ProductBuildInfo.ProductBuildInfoType.IMAGE); }
    public ProductBuildInfo getProductInfoDesign() { return infoDesign != null ? infoDesign : firstInfo(ProductBuildInfo.ProductBuildInfoType.DESIGN); }

    private ProductBuildInfo firstInfo(ProductBuildInfo.ProductBuildInfoType type) {
        List<ProductBuildInfoSpace> infos = buildOption == null ? null : buildOption.getProductBuildInfoSpaces();
        return infos == null || infos.isEmpty() ? null : infos.get(0).getBuildInfoByType(type);
    }

    public int getTotalQuantity() {
        int total = 0;
        for (Space space : spaces) total += space.getQuantity();
        return total;
    }

    public int getTotalImageLayersCount() {
        int total = 0;
        for (Space space : spaces) total += space.getImageLayersCount();
        return total;
    }

    /** A product counted per piece (magnets, single prints) has no total cap, as the list editor's plus button. */
    public void setUncapped(boolean uncapped) { this.uncapped = uncapped; }

    /** Every space orders at least one copy, and all together no more than max (taken from the last) unless uncapped. */
    public void normalizeLayerQuantities(int max) {
        for (Space space : spaces) {
            if (space.getQuantity() < 1) space.setQuantity(1);
        }
        for (int i = spaces.size() - 1; i >= 0 && !uncapped && getTotalQuantity() > max; i--) {
            Space space = spaces.get(i);
            int excess = getTotalQuantity() - max;
            space.setQuantity(Math.max(1, space.getQuantity() - excess));
        }
    }

    /** The size a photo needs for the largest image layer (null without image layers). */
    public Dimension getMinRequiredPhotoDimension() {
        int width = 0, height = 0;
        List<Space> all = new ArrayList<Space>(spaces);
        if (spaceTemplate != null) all.add(spaceTemplate);
        for (Space space : all) {
            for (Layer layer : space.getLayers(Layer.LayerType.IMAGE)) {
                width = Math.max(width, layer.getMinRequiredPhotoWidth());
                height = Math.max(height, layer.getMinRequiredPhotoHeight());
            }
        }
        return width == 0 && height == 0 ? null : new Dimension(width, height);
    }

    public String getProductPreviewBitmapUrl() { return productPreviewBitmapUrl; }
    public void setProductPreviewBitmapUrl(String url) { productPreviewBitmapUrl = url; }

    /** Drops the preview bitmaps, so the design can be parcelled and kept. */
    public void stripBitmaps() {
        List<Space> all = new ArrayList<Space>(spaces);
        if (spaceTemplate != null) all.add(spaceTemplate);
        for (Space space : all) {
            for (Layer layer : space.getLayers()) {
                if (layer.getContainer() != null) layer.getContainer().bitmap = null;
            }
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(spaces);
        dest.writeParcelable(spaceTemplate, flags);
        dest.writeParcelable(buildOption, flags);
        dest.writeTypedList(subimages);
        dest.writeTypedList(overlays);
        dest.writeString(productPreviewBitmapUrl);
        dest.writeString(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(backgroundImageUrl);
        dest.writeParcelable(infoImage, flags);
        dest.writeParcelable(infoDesign, flags);
        dest.writeInt(uncapped ? 1 : 0);
    }
}
