package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import print.io.PIO;
import print.io.R;

/** Stand-in part of the print-shop SDK (outside code, not served): shows the cart's item count on a screen's cart badges. */
final class CartBadge {
    private CartBadge() {}

    static void update(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = PIO.getShoppingCart(activity).getItems().size();
                for (int id : new int[] {R.id.textview_overlay_num_items, R.id.textview_overlay_num_items_side_menu}) {
                    View badge = activity.findViewById(id);
                    if (badge instanceof TextView) {
                        ((TextView) badge).setText(Integer.toString(count));
                        badge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
    }
}
