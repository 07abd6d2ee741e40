package print.io.beans.productvariants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Object representing the response from the API for the result of an order
 */
public class OrderResult
{
    private String id;
    private boolean hadError;
    private ArrayList<Error> errors;

    /**
     * Build from JSON
     *
     * @param orderResultJson JSON to build from
     */
    public OrderResult(JSONObject orderResultJson)
    {
        id = orderResultJson.optString("Id");
        hadError = orderResultJson.optBoolean("HadError");
        // Errors are parsed only when HadError is true; otherwise errors stays null.
        if(hadError)
        {
            JSONArray errorsJson = orderResultJson.optJSONArray("Errors");
            if(errorsJson != null)
            {
                // Create list
                errors = new ArrayList<>();
                // Fill in
                for(int i = 0, nErrors = errorsJson.length(); i < nErrors; i++)
                {
                    // Entries that are not JSON objects are skipped rather than failing the whole
                    // list.
                    JSONObject errorJson = errorsJson.optJSONObject(i);
                    if(errorJson != null)
                    {
                        errors.add(new Error(errorJson));
                    }
                }
            }
        }
    }

    /**
     * Returns null when no error was reported or the Errors array was absent. A present but empty
     * array gives an empty list.
     */
    public ArrayList<Error> getErrors()
    {
        return errors;
    }

    /**
     * @return ID for this order. Used to track order
     */
    public String getId()
    {
        return id;
    }

    /**
     * @return Whether or not there was an error with this order
     */
    public boolean isHadError()
    {
        return hadError;
    }
}
