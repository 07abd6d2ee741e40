package print.io.piopublic;

/** Stand-in for the print-shop SDK's public ScreenVersion (outside code, not served). */
public enum ScreenVersion {
    V_1, V_2
}
