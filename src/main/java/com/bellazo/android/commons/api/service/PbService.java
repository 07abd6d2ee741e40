package com.bellazo.android.commons.api.service;

import com.bellazo.api.client.exception.ApiException;
import com.sun.jersey.api.client.ClientHandlerException;

import java.util.List;

public abstract class PbService {

	/**
	 * List.hashCode depends on element order: ["a"] gives 31 * 1 + 97 = 128. Different lists can
	 * share a value and would then share one request.
	 */
	protected static int buildApiRequestUUID(List<String> values) {
		// just use hashcode instead of computing
		// value
		return values.hashCode();
	}

	protected static int getHttpResponseCode(final ApiException apiException) {
		return apiException.getHttpResponseCode();
	}

	protected static int getHttpResponseCode(final RuntimeException runtimeException) {
		if (runtimeException instanceof ClientHandlerException) {
			// no separate handling for client handler failures
		}

		// Every runtime exception maps to 400.
		return 400;
	}
}
