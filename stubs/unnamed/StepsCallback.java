package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s StepsCallback (outside code, not served): only the members the print-shop screens call. */
public interface StepsCallback {
    public void onOptionsSelected(unnamed.Step a0, print.io.beans.productvariants.Option a1) {  }
    public int indexOf(unnamed.Step a0) { return 0; }
    public int getStepCount() { return 0; }
    public Collection<? extends print.io.beans.productvariants.Option> getAllOptions() { return null; }
    public void onSkuSelected(java.lang.String a0) {  }
}
