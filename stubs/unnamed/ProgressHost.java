package unnamed;

/** Stand-in for the print-shop SDK's progress host (outside code, not served): a screen that shows a shared loading dialog. */
public interface ProgressHost {
    interface ProgressCallback {
        /** @param stillShowing true while other progress requests are pending */
        void onResult(boolean stillShowing);
    }

    void showProgress();

    void hideProgress();

    void hideProgress(ProgressCallback callback);

    LoadingDialog getProgressDialog();
}
