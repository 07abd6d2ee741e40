package print.io.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import print.io.R;

/**
 * Stand-in for the print-shop SDK's swipeable list row (outside code, not served; a plain row, no
 * swiping): the row's content goes into rootView, and its edit and delete buttons call the
 * listener with the row's item.
 */
public class SwipeItemView<T, L extends SwipeItemView.ItemListener<T>> extends FrameLayout {
    /** What a row's buttons do with its item. */
    public interface ItemListener<T> {
        void onDeleteClicked(T item);

        void onEditClicked(T item);
    }

    /** What a list of swipe rows does with its items. */
    public interface ItemActions<T> {
        void setOutsideTouchListener(View.OnTouchListener listener);

        void onDelete(T item);

        void onEdit(T item);

        void onSelect(T item);
    }

    protected final LinearLayout rootView;
    protected T item;
    protected L listener;
    private final Button editButton;

    public SwipeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout row = new LinearLayout(context);
        rootView = new LinearLayout(context);
        row.addView(rootView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editButton = new Button(context);
        editButton.setText(R.string.pio_edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEditClicked(item);
            }
        });
        row.addView(editButton);
        Button delete = new Button(context);
        delete.setText(R.string.pio_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteClicked(item);
            }
        });
        row.addView(delete);
        addView(row);
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setEditButtonVisible(boolean visible) {
        editButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
