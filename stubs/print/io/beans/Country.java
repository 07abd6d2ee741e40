package print.io.beans;

import java.util.*;

/** Stand-in for Country of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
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
