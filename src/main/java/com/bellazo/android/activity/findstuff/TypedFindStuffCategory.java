/*
 * Wraps a server Category so the Find Stuff screen can read its type as a SearchType and walk its
 * children as further wrappers. Nothing is cached: getCategoryType and getSubCategories read the
 * Category on every call, and getSubCategories makes new wrapper objects each time.
 */
package com.bellazo.android.activity.findstuff;

import com.bellazo.api.service.FindStuffCategoriesStrategy.Category;

import java.util.ArrayList;
import java.util.List;

/** A Find Stuff category with the search type its term is searched by. */
public class TypedFindStuffCategory {

    private final Category category;

    public TypedFindStuffCategory(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public SearchType getCategoryType() {
        // A type text the enum does not know is treated as MEDIA.
        return SearchType.fromString(category.getType());
    }

    public List<TypedFindStuffCategory> getSubCategories() {
        return wrap(category.getCategories());
    }

    public static List<TypedFindStuffCategory> wrap(List<Category> categories) {
        // Keeps the server's order; a null list throws NullPointerException.
        List<TypedFindStuffCategory> result = new ArrayList<TypedFindStuffCategory>(categories.size());
        for (Category c : categories) {
            result.add(new TypedFindStuffCategory(c));
        }
        return result;
    }
}
