package print.io.photosource;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import java.util.List;
import print.io.SelectionButtonMode;
import print.io.piopublic.PhotoData;

/** Stand-in for the print-shop SDK's photo picker screen as a photo source sees it (outside code, not served). */
public interface PhotoSourceNavigatorHolder {
    boolean isMaxPhotosSelected();

    void onPhotoUnselected(String largeImageUrl);

    boolean hasResolutionWarning(int width, int height);

    /** @return the photo's place in the choice, or -1 when no more may be chosen */
    int onPhotoSelected(PhotoData data);

    List<PhotoData> getSelectedPhotos();

    FragmentActivity getActivity();

    void dismissProgressDialog();

    void showProgress();

    DialogFragment showInformationDialog(String message);

    void onPreviewChanged();

    void setSelectionButtonMode(SelectionButtonMode mode);
}
