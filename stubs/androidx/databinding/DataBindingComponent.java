package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (part N). The build generates this
 * interface with a getter for each instance binding adapter; the app has none.
 */
public interface DataBindingComponent {
}
