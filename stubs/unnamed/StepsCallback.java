package unnamed;

import java.util.*;

/** Stand-in for StepsCallback of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public interface StepsCallback {
    public void onOptionsSelected(unnamed.Step a0, print.io.beans.productvariants.Option a1) {  }
    public int indexOf(unnamed.Step a0) { return 0; }
    public int getStepCount() { return 0; }
    public Collection<? extends print.io.beans.productvariants.Option> getAllOptions() { return null; }
    public void onSkuSelected(java.lang.String a0) {  }
}
