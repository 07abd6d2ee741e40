package print.io.beans.response;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PaymentValidationResponse (outside code, not served): only the members the print-shop screens call. */
public class PaymentValidationResponse {
    public boolean isValid() { return false; }
}
