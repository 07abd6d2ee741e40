package print.io.piopublic;

import java.util.*;

/** Stand-in for the print-shop SDK's PaymentOptionType (outside code, not served): only the members the print-shop screens call. */
public enum PaymentOptionType {
    ;
    public static int CREDIT_CARD;
    public static print.io.piopublic.PaymentOptionType PAY_PAL;
}
