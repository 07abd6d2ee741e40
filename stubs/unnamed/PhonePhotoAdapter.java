package unnamed;

import android.content.Context;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import print.io.beans.GenericPhoto;
import print.io.beans.PhonePhoto;

/**
 * Stand-in for the print-shop SDK's grid of a phone folder's photos (outside code, not served):
 * the way back first, then the passed-in photos (when they come first), then the folder's photos
 * of the cursor (MediaStore rows with "_data"), which it closes.
 */
public class PhonePhotoAdapter extends MediaEmptyAdapter<PhonePhoto> {
    public PhonePhotoAdapter(Context context, Cursor cursor, Map<String, GenericPhoto> selected, Map<String, GenericPhoto> preselected,
            boolean passedImagesFirst) {
        super(context, read(cursor, passedImagesFirst ? preselected : null), selected);
        updateSelection(selected, preselected);
    }

    private static List<PhonePhoto> read(Cursor cursor, Map<String, GenericPhoto> passed) {
        List<PhonePhoto> photos = new ArrayList<PhonePhoto>();
        if (passed != null) {
            for (GenericPhoto photo : passed.values()) photos.add(new PhonePhoto(photo.getImageUrl(), 0, 0));
        }
        if (cursor != null) {
            int data = cursor.getColumnIndex("_data");
            while (cursor.moveToNext()) photos.add(new PhonePhoto(cursor.getString(data), 0, 0));
            cursor.close();
        }
        return photos;
    }

    @Override
    protected String thumbnailOf(PhonePhoto item) {
        return item.getImageUrl();
    }
}
