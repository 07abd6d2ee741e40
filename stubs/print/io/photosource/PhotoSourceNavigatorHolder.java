package print.io.photosource;

import java.util.*;

/** Stand-in for the print-shop SDK's PhotoSourceNavigatorHolder (outside code, not served): only the members the print-shop screens call. */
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
