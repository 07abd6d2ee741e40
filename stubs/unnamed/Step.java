package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the print-shop SDK's option step (outside code, not served): one question of the
 * options screen, shown as a title and one button per answer; the chosen button is marked
 * selected. Subclasses say what the answers are and what a choice does.
 */
public abstract class Step {
    protected final StepsCallback callback;
    private LinearLayout view;

    protected Step(StepsCallback callback) {
        this.callback = callback;
    }

    protected abstract String getTitle();

    /** The answers' labels. */
    protected abstract String[] getLabels();

    protected abstract void onChosen(int index);

    public View createView(ViewGroup container) {
        Context context = container.getContext();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setText(callback.countStepsUpTo(this) + 1 + ". " + getTitle());
        view.addView(title);
        String[] labels = getLabels();
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            final Button button = new Button(context);
            button.setText(labels[i]);
            button.setAllCaps(false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 1; j < view.getChildCount(); j++) view.getChildAt(j).setSelected(view.getChildAt(j) == v);
                    onChosen(index);
                }
            });
            view.addView(button);
        }
        return view;
    }

    /** @param firstTime false when the step comes back on screen (a page back) */
    public void onShown(boolean firstTime) {}

    public void destroy() {
        view = null;
    }
}
