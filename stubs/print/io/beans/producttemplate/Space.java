package print.io.beans.producttemplate;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import print.io.beans.GenericPhoto;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoSpace;

/**
 * Stand-in for the print-shop SDK's Space (outside code, not served): one printable side or page
 * of a product: its layers (images, designs, texts) in z order, how many copies are ordered, and
 * the scale it is shown at.
 */
public class Space implements Parcelable, Cloneable {
    public static final Parcelable.Creator<Space> CREATOR = new Parcelable.Creator<Space>() {
        public Space createFromParcel(Parcel in) { return new Space(in); }
        public Space[] newArray(int size) { return new Space[size]; }
    };

    private List<Layer> layers = new ArrayList<Layer>();
    private String description;
    private int quantity = 1;
    private boolean editable = true;
    private float globalScale = 1f;

    public Space(ProductBuildInfoSpace buildInfo, String description) {
        this.description = description;
        if (buildInfo.getProductBuildInfos() != null) {
            for (ProductBuildInfo info : buildInfo.getProductBuildInfos()) layers.add(new Layer(new LayerResponse(info)));
        }
        Layer.sortByZIndex(layers);
    }

    private Space(Parcel in) {
        in.readTypedList(layers, Layer.CREATOR);
        description = in.readString();
        quantity = in.readInt();
        editable = in.readByte() == 1;
        globalScale = in.readFloat();
    }

    public List<Layer> getLayers() { return layers; }

    public List<Layer> getLayers(Layer.LayerType type) {
        List<Layer> result = new ArrayList<Layer>();
        for (Layer layer : layers) {
            if (layer.getType() == type) result.add(layer);
        }
        return result;
    }

    public int getImageLayersCount() { return getLayers(Layer.LayerType.IMAGE).size(); }

    /** No image layer holds a photo. */
    public boolean isEmpty() {
        for (Layer layer : getLayers(Layer.LayerType.IMAGE)) {
            if (layer.getContainer() != null && layer.getContainer().photoData != null) return false;
        }
        return true;
    }

    /** Every image layer holds a photo. */
    public boolean isFull() {
        for (Layer layer : getLayers(Layer.LayerType.IMAGE)) {
            if (layer.getContainer() == null || layer.getContainer().photoData == null) return false;
        }
        return true;
    }

    public boolean isEditable() { return editable; }
    public String getDescription() { return description; }

    public void removePhoto(GenericPhoto photo) {
        for (Layer layer : getLayers(Layer.LayerType.IMAGE)) {
            if (layer.getContainer() != null && photo.equals(layer.getContainer().photoData)) layer.removeImage();
        }
    }

    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public void incrementQuantity() { quantity++; }
    public void decrementQuantity() { if (quantity > 0) quantity--; }

    /** The scale at which the whole space fits width x height. */
    public float calculateGlobalScale(int width, int height) {
        int right = 0, bottom = 0;
        for (Layer layer : layers) {
            right = Math.max(right, layer.getX2());
            bottom = Math.max(bottom, layer.getY2());
        }
        if (right == 0 || bottom == 0) return 1f;
        return Math.min((float) width / right, (float) height / bottom);
    }

    public float getGlobalScale() { return globalScale; }
    public void setGlobalScale(float globalScale) { this.globalScale = globalScale; }

    @Override
    public Object clone() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(layers);
        dest.writeString(description);
        dest.writeInt(quantity);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeFloat(globalScale);
    }
}
