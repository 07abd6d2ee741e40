package unnamed;

import android.content.Context;
import java.util.List;
import java.util.Map;
import print.io.beans.DropboxItem;
import print.io.beans.GenericPhoto;

/** Stand-in for the print-shop SDK's grid of DropboxItem items (outside code, not served): the photos, with their thumbnails and choice marks. */
public class DropboxAdapter extends PhotoSelectionAdapter<DropboxItem> {
    public DropboxAdapter(Context context, List<DropboxItem> items, Map<String, GenericPhoto> selected) {
        super(context, items, selected);
    }

    @Override
    protected String thumbnailOf(DropboxItem item) {
        return item.getThumbnailUrl();
    }
}
