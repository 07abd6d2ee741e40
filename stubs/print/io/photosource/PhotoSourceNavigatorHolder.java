package print.io.photosource;

import java.util.*;

/** Stand-in for PhotoSourceNavigatorHolder of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public interface PhotoSourceNavigatorHolder {
    boolean isMaxPhotosSelected();
    void onPhotoUnselected(String largeImageUrl);
    boolean hasResolutionWarning(int width, int height);
    int onPhotoSelected(PhotoData data);
    List<PhotoData> getSelectedPhotos();
    FragmentActivity getActivity();
    void dismissProgressDialog();
    void showProgressDialog();
    DialogFragment showInformationDialog(String message);
    void onPreviewChanged();
    void setSelectionButtonMode(SelectionButtonMode mode);
}
