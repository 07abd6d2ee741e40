package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.util.List;
import print.io.beans.PhoneAlbum;

/** Stand-in for the print-shop SDK's list of the phone's photo folders (outside code, not served): each folder's name and photo count. */
public class PhoneAlbumAdapter extends ArrayAdapter<PhoneAlbum> {
    public PhoneAlbumAdapter(Context context, List<PhoneAlbum> albums) {
        super(context, android.R.layout.simple_list_item_1, albums);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle() + " (" + getItem(position).getCount() + ")");
        return view;
    }
}
