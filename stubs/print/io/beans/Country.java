package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's Country (outside code, not served): only the members the print-shop screens call. */
public class Country {
    public static print.io.beans.Country fromJson(java.lang.String a0) { return null; }
    public java.lang.String getFlagUrl() { return null; }
    public static java.lang.String getCode() { return null; }
    public java.lang.String toJson() { return null; }
    public static java.lang.String getName() { return null; }
    public static java.lang.String getMeasurementCode() { return null; }
    public print.io.beans.Currency getCurrency() { return null; }
    public static print.io.beans.Country findByCode(Object a0, java.lang.String a1) { return null; }
}
