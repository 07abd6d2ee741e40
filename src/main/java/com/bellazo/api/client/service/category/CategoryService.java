package com.bellazo.api.client.service.category;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.resource.category.CategoriesResource;
import com.bellazo.api.client.service.BaseService;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.List;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Thin wrapper over the categories resource. Every call builds a new resource from the shared
 * client, so no state is kept between calls.
 */
public class CategoryService extends BaseService {

    public CategoryService(final Client client) {
        super(client);
    }

    /**
     * Fetch all categories supported by the service.
     * 
     * @return list of categories that are supported by the service.
     */
    public List<Category> fetchCategories() {
        return new CategoriesResource(client).get();
    }

    /**
     * Fetch categories supported by the service.
     * 
     * @return list of categories that are supported by the service.
     */
    public List<Category> fetchCategories(int offset, int limit) {
        // Offset and limit go out as decimal text query parameters, e.g. 20 and 10 become "20" and
        // "10". Neither value is checked here, so negative numbers are sent as they are.
        MultivaluedMap<String, String> params = new MultivaluedMapImpl();
        params.add("offset", String.valueOf(offset));
        params.add("limit", String.valueOf(limit));
        return new CategoriesResource(client).get(params);
    }

    /**
     * Fetch categories supported by the service.
     * 
     * @return list of categories that are supported by the service.
     */
    public List<Category> fetchCategories(MultivaluedMap<String, String> params) {
        // The caller's map is passed through unchanged; it may carry any query keys the resource
        // accepts.
        return new CategoriesResource(client).get(params);
    }
}
