// Stand-in for the photo editor SDK's CropViewHolder (the SDK is not served): written from the items that
// name it in src/main/java/ly/img. It shows the item's name and thumbnail as DefaultViewHolder does.
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

public class CropViewHolder extends DefaultViewHolder {
  public CropViewHolder(View view) {
    super(view);
  }
}
