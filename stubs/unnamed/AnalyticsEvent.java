package unnamed;

/** Stand-in for the print-shop SDK's analytics event (outside code, not served): category, action, label and value. */
public class AnalyticsEvent {
    public final String category;
    public final String action;
    public final String label;
    public final long value;

    public AnalyticsEvent(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
