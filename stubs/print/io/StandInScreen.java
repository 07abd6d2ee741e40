package print.io;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Base of the stand-ins for the print-shop SDK's screens that the code opens but does not hold
 * (outside code, not served): a title, a back button and a column of rows, on the SDK's side-menu
 * activity.
 */
abstract class StandInScreen extends ActivitySideMenu {
    protected LinearLayout rows;
    protected TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.pio_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(back);
        titleView = new TextView(this);
        titleView.setTextSize(20);
        root.addView(titleView);
        ScrollView scroll = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    protected TextView addText(CharSequence text) {
        TextView view = new TextView(this);
        view.setText(text);
        rows.addView(view);
        return view;
    }

    protected Button addButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        rows.addView(button);
        return button;
    }
}
