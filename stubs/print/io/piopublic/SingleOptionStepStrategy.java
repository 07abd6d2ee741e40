package print.io.piopublic;

/** Stand-in for the print-shop SDK's public SingleOptionStepStrategy (outside code, not served). */
public enum SingleOptionStepStrategy {
    SHOW, PRESELECT, SKIP
}
