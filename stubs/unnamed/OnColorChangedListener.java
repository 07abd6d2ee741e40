package unnamed;

/** Stand-in for the print-shop SDK's colour picker callback (outside code, not served). */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
