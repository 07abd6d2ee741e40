package print.io.beans;

/** Stand-in for the print-shop SDK's CurrencyCode (outside code, not served): the currency payments are made in. */
public enum CurrencyCode {
    USD;

    public String getCode() {
        return name();
    }

    public boolean equalsCode(String code) {
        return name().equalsIgnoreCase(code);
    }
}
