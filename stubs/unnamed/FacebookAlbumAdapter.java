package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import print.io.R;
import print.io.beans.FacebookAlbum;

/**
 * Stand-in for the print-shop SDK's list of Facebook albums (outside code, not served): the user's
 * own albums end with the "friends" entry (id "friends"); a friend's albums start with the way
 * back (a null item).
 */
public class FacebookAlbumAdapter extends ArrayAdapter<FacebookAlbum> {
    public FacebookAlbumAdapter(Context context, List<FacebookAlbum> albums, boolean ownAlbums) {
        super(context, android.R.layout.simple_list_item_1, withEntries(context, albums, ownAlbums));
    }

    private static List<FacebookAlbum> withEntries(Context context, List<FacebookAlbum> albums, boolean ownAlbums) {
        List<FacebookAlbum> items = new ArrayList<FacebookAlbum>();
        if (!ownAlbums) items.add(null);
        items.addAll(albums);
        if (ownAlbums) items.add(new FacebookAlbum("friends", null, context.getString(R.string.pio_facebook_friends), 0));
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        FacebookAlbum album = getItem(position);
        view.setText(album == null ? getContext().getString(R.string.pio_back) : album.getName());
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
