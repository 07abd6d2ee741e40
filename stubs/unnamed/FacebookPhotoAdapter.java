package unnamed;

import android.content.Context;
import java.util.List;
import java.util.Map;
import print.io.beans.FacebookPhoto;
import print.io.beans.GenericPhoto;

/** Stand-in for the print-shop SDK's grid of FacebookPhoto items (outside code, not served): the way back first, then the photos, with their thumbnails and choice marks. */
public class FacebookPhotoAdapter extends MediaEmptyAdapter<FacebookPhoto> {
    public FacebookPhotoAdapter(Context context, List<FacebookPhoto> items, Map<String, GenericPhoto> selected) {
        super(context, items, selected);
    }

    @Override
    protected String thumbnailOf(FacebookPhoto item) {
        return item.getThumbnailUrl();
    }
}
