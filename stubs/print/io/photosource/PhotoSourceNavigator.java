package print.io.photosource;

import java.util.*;

/** Stand-in for the print-shop SDK's PhotoSourceNavigator (outside code, not served): only the members the print-shop screens call. */
public class PhotoSourceNavigator<T> {
    public void pause() {  }
    public void showPreview(android.widget.RelativeLayout a0) {  }
    public void resume() {  }
    public boolean hasPrintableMedia() { return false; }
    public void updateSelectedPhotos() {  }
    public boolean onNavigateBack() { return false; }
    public void selectionButtonOnClick() {  }
}
