package print.io;

import unnamed.ImagePreviewDialog;

/** Stand-in for the details screen's follower of the preview's pages (outside code, not served; an inner class of the SDK's screen): the inline pager follows. */
class ActivityProductDetailsV2$4$2 implements ImagePreviewDialog.OnPageSelectedListener {
    final ActivityProductDetailsV2.PreviewClickListener parent;

    ActivityProductDetailsV2$4$2(ActivityProductDetailsV2.PreviewClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPageSelected(int page) {
        parent.activity.viewPager.setCurrentItem(page);
    }
}
