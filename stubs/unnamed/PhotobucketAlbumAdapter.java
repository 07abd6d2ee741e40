package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.util.List;
import print.io.beans.PhotobucketAlbum;

/** Stand-in for the print-shop SDK's list of the photo service's albums (outside code, not served): each album's name. */
public class PhotobucketAlbumAdapter extends ArrayAdapter<PhotobucketAlbum> {
    public PhotobucketAlbumAdapter(Context context, List<PhotobucketAlbum> albums) {
        super(context, android.R.layout.simple_list_item_1, albums);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
