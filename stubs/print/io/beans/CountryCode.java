package print.io.beans;

/** Stand-in for the print-shop SDK's CountryCode (outside code, not served): the country codes the screens branch on. */
public enum CountryCode {
    US, CA;

    public boolean equalsCode(String code) {
        return name().equalsIgnoreCase(code);
    }
}
