package unnamed;

import android.content.Context;
import java.util.List;
import java.util.Map;
import print.io.beans.FlickrPhoto;
import print.io.beans.GenericPhoto;

/** Stand-in for the print-shop SDK's grid of FlickrPhoto items (outside code, not served): the photos, with their thumbnails and choice marks. */
public class FlickrPhotoAdapter extends PhotoSelectionAdapter<FlickrPhoto> {
    public FlickrPhotoAdapter(Context context, List<FlickrPhoto> items, Map<String, GenericPhoto> selected) {
        super(context, items, selected);
    }

    @Override
    protected String thumbnailOf(FlickrPhoto item) {
        return item.getThumbnailUrl();
    }
}
