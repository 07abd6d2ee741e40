package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import print.io.beans.CustomizeProduct;
import print.io.beans.CustomizeProductSubimage;
import print.io.beans.productvariants.ProductBuildInfo;

/**
 * Stand-in for the print-shop SDK's list of a sticker book's stickers (outside code, not served):
 * one row a subimage, its picture centred in the design's area. The area is the screen's width at
 * the design's proportions, a cell the image build info's frame at that scale; once they are
 * known, the latch is counted down.
 */
public class SubimageAdapter extends BaseAdapter {
    /** A row's views. */
    public static class ViewHolder {
        public ImageView image;
    }

    private final Context context;
    private List<CustomizeProductSubimage> subimages;
    private final int adapterWidth;
    private final int adapterHeight;
    private final int cellWidth;
    private final int cellHeight;
    private int maxImages;

    public SubimageAdapter(Context context, CustomizeProduct product, List<CustomizeProductSubimage> subimages, int productId,
            CountDownLatch matrixReady) {
        this.context = context;
        this.subimages = subimages;
        adapterWidth = ViewUtils.getScreenWidth(context);
        float scale = product.getWidth() > 0 ? adapterWidth / (float) product.getWidth() : 1f;
        adapterHeight = Math.max(1, Math.round((product.getHeight() > 0 ? product.getHeight() : adapterWidth) * scale));
        ProductBuildInfo image = product.getProductInfoImage();
        cellWidth = image != null ? Math.max(1, Math.round((image.getX2() - image.getX1()) * scale)) : adapterWidth;
        cellHeight = image != null ? Math.max(1, Math.round((image.getY2() - image.getY1()) * scale)) : adapterHeight;
        matrixReady.countDown();
    }

    public void setMaxImages(int maxImages) { this.maxImages = maxImages; }
    public void setSubimages(List<CustomizeProductSubimage> subimages) { this.subimages = subimages; }
    public int getAdapterWidth() { return adapterWidth; }
    public int getAdapterHeight() { return adapterHeight; }
    public int getCellWidth() { return cellWidth; }
    public int getCellHeight() { return cellHeight; }

    @Override
    public int getCount() { return subimages.size(); }

    @Override
    public Object getItem(int position) { return subimages.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = new FrameLayout(context);
        ViewHolder holder = new ViewHolder();
        holder.image = new ImageView(context);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
        params.leftMargin = (adapterWidth - cellWidth) / 2;
        params.topMargin = (adapterHeight - cellHeight) / 2;
        row.addView(holder.image, params);
        row.setMinimumHeight(adapterHeight);
        CustomizeProductSubimage subimage = subimages.get(position);
        if (subimage.bitmap != null) holder.image.setImageBitmap(subimage.bitmap);
        row.setTag(holder);
        return row;
    }
}
