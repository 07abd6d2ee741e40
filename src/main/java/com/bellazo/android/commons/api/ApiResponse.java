package com.bellazo.android.commons.api;

import com.bellazo.api.client.exception.ApiException;

/**
 * Represents the data that an API listener receives.
 * 
 * 
 * @param <T>
 */
public class ApiResponse<T> {

	/**
	 * Lets listeners shared by several tasks pick out the response to their own request.
	 */
	private int requestId;

	private int responseCode;

	private T data;
	
	/**
	 * Under RETURN_EXPIRED_ENTRY_THEN_NEW_API_FETCH, the first response carries expired cache data
	 * and the second carries fresh data.
	 */
	private boolean isDataExpired;
	
	/**
	 * Null unless it is supplied through the five-argument constructor.
	 */
	private ApiException apiException;

	/**
	 * Creates a new object instance.
	 * 
	 * @param requestId
	 *            An id uniquely identifying the API request. Use this id
	 *            to match responses to the originating requests. If you have
	 *            multiple listeners listening to the same threaded task and you
	 *            only want to be notified of a certain task's result, compare
	 *            this id to the id of the request you're waiting for, and
	 *            handle the result only for that request.
	 * @param responseCode
	 *            The result of the API call (see the response constants in
	 *            ApiResources).
	 * @param data
	 *            The data resulting from the API call. Some API requests return
	 *            no data, in which case data will be null.
	 * @param isDataExpired 
	 * 			  Indicates whether responded data is expired (from the cache) 
	 * 			  or not (i.e. from the API). 
	 */
	public ApiResponse(int requestId, int responseCode, T data, boolean isDataExpired) {
		// Leaves apiException null.
		this(requestId, responseCode, data, isDataExpired, null);
	}
	
	public ApiResponse(int requestId, int responseCode, T data, boolean isDataExpired, ApiException apiException) {
		this.requestId = requestId;
		this.data = data;
		this.responseCode = responseCode;
		this.isDataExpired = isDataExpired;
		this.apiException = apiException;
	}

	public int getRequestId() {
		return requestId;
	}

	public T getData() {
		return data;
	}
	
	public int getResponseCode() {
		return responseCode;
	}

	public ApiException getApiException() {
		return apiException;
	}

	/**
	 * Returns whether data is expired (from cache).
	 * @return Whether data is from cache or API. 
	 */
	public boolean isDataExpired() {
		return isDataExpired;
	}
	
	/**
	 * Returns true if data was returned from the API without error, and false otherwise.
	 * @return Whether API request was successful.
	 */
	public boolean success(){
		// Only 200 counts as success. RESPONSE_NONE (0) and every other code, including other 2xx
		// codes, give false.
		return (responseCode == ApiResources.RESPONSE_SUCCESSFUL);
	}
}
