package unnamed;

import java.util.*;

/** Stand-in for StepsAdvisor of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class StepsAdvisor {
    public int getGroupIndex(int a0) { return 0; }
    public unnamed.Step getStep(int a0) { return null; }
    public int getRequiredStepCount() { return 0; }
    public int getStepCount() { return 0; }
    public unnamed.Step getNextStep(int a0) { return null; }
}
