/*
 * Fetches categories with JSON GETs on the categories path and unwraps the categories list from a
 * GenericTypeDataList. get without arguments leaves the query to the server's defaults, while the
 * overload adds query parameters to a derived resource. Error statuses go through mapException and
 * any other failure through createSpecificApiException, so both methods throw only ApiException.
 */
package com.bellazo.api.client.resource.category;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.model.generic.GenericTypeDataList;
import com.bellazo.api.client.resource.BaseResource;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/** The public browse categories: {baseUri}categories, a {"categories":[...]} reply. */
public class CategoriesResource extends BaseResource {

    public CategoriesResource(Client client) {
        super(client, "categories");
    }

    public List<Category> get() throws ApiException {
        try {
            // The GenericType subclass carries GenericTypeDataList<Category> into runtime, so
            // Jackson can type the list elements as Category.
            GenericTypeDataList<Category> data = rootResource.accept(MediaType.APPLICATION_JSON_TYPE).get(
                    new GenericType<GenericTypeDataList<Category>>() {
            });
            return data.getCategories();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    public List<Category> get(MultivaluedMap<String, String> queryParameters) throws ApiException {
        try {
            // queryParams builds a new WebResource, leaving rootResource without these parameters
            // for later calls.
            GenericTypeDataList<Category> data = rootResource.queryParams(queryParameters).accept(MediaType.APPLICATION_JSON_TYPE).get(
                    new GenericType<GenericTypeDataList<Category>>() {
            });
            return data.getCategories();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }
}
