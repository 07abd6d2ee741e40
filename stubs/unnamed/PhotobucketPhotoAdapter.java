package unnamed;

import android.content.Context;
import java.util.List;
import java.util.Map;
import print.io.beans.PhotobucketPhoto;
import print.io.beans.GenericPhoto;

/** Stand-in for the print-shop SDK's grid of PhotobucketPhoto items (outside code, not served): the way back first, then the photos, with their thumbnails and choice marks. */
public class PhotobucketPhotoAdapter extends MediaEmptyAdapter<PhotobucketPhoto> {
    public PhotobucketPhotoAdapter(Context context, List<PhotobucketPhoto> items, Map<String, GenericPhoto> selected) {
        super(context, items, selected);
    }

    @Override
    protected String thumbnailOf(PhotobucketPhoto item) {
        return item.getThumbnailUrl();
    }
}
