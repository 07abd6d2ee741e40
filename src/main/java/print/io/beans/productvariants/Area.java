/*
 * Holds one rectangle read from the JSON keys X1, Y1, X2 and Y2; a missing key leaves its
 * coordinate at 0.
 */
package print.io.beans.productvariants;

import org.json.JSONObject;

public class Area
{
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    public Area(JSONObject areaJson)
    {
        x1 = areaJson.optInt("X1");
        y1 = areaJson.optInt("Y1");
        x2 = areaJson.optInt("X2");
        y2 = areaJson.optInt("Y2");
    }
}
