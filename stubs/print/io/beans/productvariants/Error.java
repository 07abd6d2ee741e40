package print.io.beans.productvariants;

import org.json.JSONObject;

/** Stand-in for the print-shop SDK's Error bean (outside code, not served): an error the print service reports in a response. */
public class Error {
    private final String errorMessage;

    public Error(JSONObject json) {
        errorMessage = json.optString("ErrorMessage");
    }

    public String getErrorMessage() { return errorMessage; }
}
