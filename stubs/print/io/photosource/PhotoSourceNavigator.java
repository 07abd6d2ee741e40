package print.io.photosource;

import android.widget.RelativeLayout;

/**
 * Stand-in for the print-shop SDK's browser of one photo source (outside code, not served): it
 * fills the picker's preview area with the source's photos (of type T) and reports choices to its
 * holder.
 */
public abstract class PhotoSourceNavigator<T> {
    protected final PhotoSourceNavigatorHolder holder;

    protected PhotoSourceNavigator(PhotoSourceNavigatorHolder holder) {
        this.holder = holder;
    }

    public abstract void showPreview(RelativeLayout preview);

    public abstract boolean hasPrintableMedia();

    /** The holder's choice changed (e.g. back from the editor): show it. */
    public abstract void updateSelectedPhotos();

    /** The select/deselect-all button was pressed. */
    public abstract void selectionButtonOnClick();

    public void pause() {}

    public void resume() {}

    /** @return true when the navigator went back a level itself */
    public boolean onNavigateBack() {
        return false;
    }
}
