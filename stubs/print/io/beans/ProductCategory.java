package print.io.beans;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONObject;

/** Stand-in for the print-shop SDK's ProductCategory bean (outside code, not served): a category of the catalogue; equal by id. */
public class ProductCategory {
    private final int id;
    private final String name;

    public ProductCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ProductCategory(JSONObject json) {
        this(json.optInt("Id"), json.optString("Name"));
    }

    public int getId() { return id; }
    public String getName() { return name; }

    public static void sortById(List<ProductCategory> categories) {
        Collections.sort(categories, new Comparator<ProductCategory>() {
            @Override
            public int compare(ProductCategory a, ProductCategory b) {
                return a.id < b.id ? -1 : (a.id == b.id ? 0 : 1);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProductCategory && ((ProductCategory) o).id == id;
    }

    @Override
    public int hashCode() { return id; }

    @Override
    public String toString() { return name; }
}
