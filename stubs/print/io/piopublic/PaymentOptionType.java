package print.io.piopublic;

/** Stand-in for the print-shop SDK's public PaymentOptionType (outside code, not served). */
public enum PaymentOptionType {
    CREDIT_CARD, PAY_PAL
}
