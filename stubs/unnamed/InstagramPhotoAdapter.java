package unnamed;

import android.content.Context;
import java.util.List;
import java.util.Map;
import print.io.beans.InstagramPhoto;
import print.io.beans.GenericPhoto;

/** Stand-in for the print-shop SDK's grid of InstagramPhoto items (outside code, not served): the photos, with their thumbnails and choice marks. */
public class InstagramPhotoAdapter extends PhotoSelectionAdapter<InstagramPhoto> {
    public InstagramPhotoAdapter(Context context, List<InstagramPhoto> items, Map<String, GenericPhoto> selected) {
        super(context, items, selected);
    }

    @Override
    protected String thumbnailOf(InstagramPhoto item) {
        return item.getThumbnailUrl();
    }
}
