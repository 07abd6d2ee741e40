package io.card.payment;

import java.util.*;

/** Stand-in for card.io's CreditCard (outside code, not served): only the members the print-shop screens call. */
public class CreditCard {
    public boolean expiryMonth;
    public boolean expiryYear;
    public java.lang.Object cvv;
    public java.lang.Object zip;
    public CreditCard(java.lang.String a0, int a1, int a2, java.lang.String a3, java.lang.String a4) { }
    public java.lang.String getFormattedCardNumber() { return null; }
    public java.lang.String getRedactedCardNumber() { return null; }
    public boolean isExpiryValid() { return false; }
}
