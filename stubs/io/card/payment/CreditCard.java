package io.card.payment;

import java.util.*;

/** Stand-in for CreditCard of card.io (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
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
