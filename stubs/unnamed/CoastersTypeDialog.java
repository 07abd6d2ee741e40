package unnamed;

/** Stand-in for the print-shop SDK's coaster set choice (outside code, not served): its listener (DialogUtils.showCoastersTypeDialog shows it). */
public final class CoastersTypeDialog {
    public interface Listener {
        /** @param coastersType 1 (one photo) or 4 (four photos) */
        void onCoastersTypeSelected(int coastersType);
    }

    private CoastersTypeDialog() {}
}
