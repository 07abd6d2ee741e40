package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import print.io.beans.FacebookFriend;

/** Stand-in for the print-shop SDK's list of Facebook friends (outside code, not served): names in a text colour, filtered by what is typed. */
public class FacebookFriendAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<FacebookFriend> friends;
    private List<FacebookFriend> shown;
    private final int textColor;

    public FacebookFriendAdapter(Context context, List<FacebookFriend> friends, int textColor) {
        this.context = context;
        this.friends = friends;
        this.shown = friends;
        this.textColor = textColor;
    }

    @Override
    public int getCount() { return shown.size(); }

    @Override
    public Object getItem(int position) { return shown.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(shown.get(position).getFriendName());
        view.setTextColor(textColor);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                String part = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
                List<FacebookFriend> found = new ArrayList<FacebookFriend>();
                for (FacebookFriend friend : friends) {
                    if (friend.getFriendName() != null && friend.getFriendName().toLowerCase(Locale.getDefault()).contains(part)) found.add(friend);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                shown = (List<FacebookFriend>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
