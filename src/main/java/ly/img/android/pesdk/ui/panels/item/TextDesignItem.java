/*
 * A selectable panel item for a text design, built from a name, an identifier and an image source,
 * and shown through TextDesignViewHolder with its own layout. It adds no state, so parceling is
 * just the PanelItem data, and CREATOR makes unparceling return this type.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.ui.viewholder.TextDesignViewHolder;

public class TextDesignItem extends PanelItem {
  public TextDesignItem(String name, int identifier, ly.img.android.pesdk.backend.decoder.ImageSource imageSource) {
    super(name, identifier, imageSource);
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_textDesignItemLayout;
  }

  @Override
  public Class getViewHolderClass() {
    return TextDesignViewHolder.class;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected TextDesignItem(Parcel in) {
    // Reads exactly what the superclass wrote; the parcel holds nothing else for this type.
    super(in);
  }

  public static final Parcelable.Creator<TextDesignItem> CREATOR = new Parcelable.Creator<TextDesignItem>() {
    @Override
    public TextDesignItem createFromParcel(Parcel source) {
      return new TextDesignItem(source);
    }

    @Override
    public TextDesignItem[] newArray(int size) {
      return new TextDesignItem[size];
    }
  };
}
