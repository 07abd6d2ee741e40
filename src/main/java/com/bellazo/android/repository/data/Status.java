package com.bellazo.android.repository.data;

/**
 * A status enum to indicate what is happening backend side. For how it is
 * consumed see {@link Resource}.
 *
 */
public enum Status {
	/**
	 * Each constant has one matching factory and one is* test in Resource.
	 */
	LOADING, SUCCESS, INFO, ERROR,
	/** Named in the view models' switches; no repository reports these yet. */
	CANCELED, CANCEL, COMPLETE, FAILED, TOKEN_ERROR
}
