/*
 * Fetches browsing categories, either the top level or the children of one named category, and
 * builds a tree of Category objects from the JSON array in the reply. Each entry needs a name. Its
 * term, type and thumbnail fall back to defaults, and nested "categories" arrays are parsed the
 * same way, depth first. The cache key depends only on the parent.
 */
package com.bellazo.api.service;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The browsing categories of Find Stuff (GET /featured, or /featured/{category} for the children
 * of one): each has a name, the search term it stands for, its search type and its sub-categories.
 */
public class FindStuffCategoriesStrategy extends SimpleStrategy {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(FindStuffCategoriesStrategy.class);

    /** One category as the server describes it. */
    public static class Category implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String term;
        private String type;
        private String thumbUrl;
        /**
         * Never null; empty when the entry has no children.
         */
        private List<Category> categories = new ArrayList<Category>();

        public String getName() {
            return name;
        }

        public String getTerm() {
            return term;
        }

        public String getType() {
            return type;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public List<Category> getCategories() {
            return categories;
        }
    }

    private final String parent;
    private List<Category> categories = new ArrayList<Category>();

    /** parent: the name of the category whose children are wanted, or null for the top level. */
    public FindStuffCategoriesStrategy(String parent) {
        this.parent = parent;
    }

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        // The parent name is encoded so that it forms a single path segment.
        return parent == null ? "/featured" : "/featured/" + UserStrategy.encode(parent);
    }

    @Override
    protected void parseContent(Object content) throws JSONException {
        // The reply must be a JSON array; a JSON object fails the cast.
        categories = parse((JSONArray) content);
    }

    private static List<Category> parse(JSONArray array) throws JSONException {
        List<Category> result = new ArrayList<Category>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Category category = new Category();
            // Required: getString throws JSONException when the name is missing.
            category.name = json.getString("name");
            // Example: {"name":"Cats"} gives term "Cats" and type "media".
            category.term = json.optString("term", category.name);
            category.type = json.optString("type", "media");
            // Null when the entry has no "thumb".
            category.thumbUrl = json.optString("thumb", null);
            JSONArray children = json.optJSONArray("categories");
            if (children != null) {
                // Recurses for each nested level, so the tree mirrors the JSON.
                category.categories = parse(children);
            }
            result.add(category);
        }
        return result;
    }

    @Override
    public String cacheCode() {
        // The top level is keyed as "featured/null".
        return md5("featured/" + parent);
    }
}
