/*
 * Holds a named product template with an image URL, an index and the rectangular areas read from
 * its JSON Areas array.
 */
package print.io.beans.productvariants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTemplate
{
    private String name;
    private String imageUrl;
    private int index;
    private ArrayList<Area> areas;

    public ProductTemplate(JSONObject templateJson)
    {
        name = templateJson.optString("Name");
        imageUrl = templateJson.optString("ImageUrl");
        // Defaults to 0 when Index is absent.
        index = templateJson.optInt("Index");
        // Handle area
        areas = new ArrayList<>();
        // The list is always created, so getAreas returns an empty list when Areas is missing;
        // entries that are not JSON objects are skipped.
        JSONArray areasJson = templateJson.optJSONArray("Areas");
        if(areasJson != null)
        {
            for(int i = 0, len = areasJson.length(); i < len; i++)
            {
                JSONObject areaJson = areasJson.optJSONObject(i);
                if(areaJson != null)
                {
                    areas.add(new Area(areaJson));
                }
            }
        }
    }

    public ArrayList<Area> getAreas()
    {
        return areas;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }
}
