package unnamed;

import android.content.Context;
import java.util.List;
import java.util.Map;
import print.io.beans.PicasaPhoto;
import print.io.beans.GenericPhoto;

/** Stand-in for the print-shop SDK's grid of PicasaPhoto items (outside code, not served): the way back first, then the photos, with their thumbnails and choice marks. */
public class PicasaPhotoAdapter extends MediaEmptyAdapter<PicasaPhoto> {
    public PicasaPhotoAdapter(Context context, List<PicasaPhoto> items, Map<String, GenericPhoto> selected) {
        super(context, items, selected);
    }

    @Override
    protected String thumbnailOf(PicasaPhoto item) {
        return item.getThumbnailUrl();
    }
}
