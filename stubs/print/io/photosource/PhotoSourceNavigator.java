package print.io.photosource;

import java.util.*;

/** Stand-in for PhotoSourceNavigator of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhotoSourceNavigator<T> {
    public void pause() {  }
    public void showPreview(android.widget.RelativeLayout a0) {  }
    public void resume() {  }
    public boolean hasPrintableMedia() { return false; }
    public void updateSelectedPhotos() {  }
    public boolean onNavigateBack() { return false; }
    public void selectionButtonOnClick() {  }
}
