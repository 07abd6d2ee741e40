package unnamed;

import java.util.*;

/** Stand-in for ColorPickerDialog of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ColorPickerDialog {
    public interface OnColorSelectedListener {
    }
    public ColorPickerDialog(print.io.ActivityCaseColorStyle a0, OnColorSelectedListener a1, int a2) { }
    public void dismiss() {  }
    public android.view.Window getWindow() { return null; }
    public void show() {  }
}
