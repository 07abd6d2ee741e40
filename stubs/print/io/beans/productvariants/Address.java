package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for Address of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Address {
    public Address(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5, java.lang.String a6, java.lang.String a7, boolean a8, java.lang.String a9, java.lang.String a10) { }
    public Address(org.json.JSONObject a0) { }
    public boolean isBusinessAddress() { return false; }
    public java.lang.Object getPhone() { return null; }
    public java.lang.String getEmail() { return null; }
    public java.lang.Object getFirstName() { return null; }
    public java.lang.Object getLastName() { return null; }
    public java.lang.Object getLine1() { return null; }
    public java.lang.Object getLine2() { return null; }
    public java.lang.Object getPostalCode() { return null; }
    public java.lang.Object getCity() { return null; }
    public java.lang.Object getState() { return null; }
    public java.lang.String getCountryCode() { return null; }
}
