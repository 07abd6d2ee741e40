// Stand-in for the photo editor SDK's list item interface (the SDK is not served): written from
// its callers in src/main/java/ly/img. An item of a DataSourceListAdapter.
package ly.img.android.pesdk.ui.adapter;

public interface AdapterItem {
  int getLayout();

  Class getViewHolderClass();

  boolean isSelectable();
}
