/*
 * Wraps an optional payload of type T together with a Status so callers can tell loading, success,
 * info and error results apart. The constructor is private, so instances come from the static
 * factories, and every factory goes through that constructor. The constructor stores a non-null
 * message under error when the status is ERROR and under info otherwise, and leaves the other
 * field at "<undefined>". A scroll pointer is attached only by the two-argument success factory.
 */
package com.bellazo.android.repository.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A generic class that contains data and status.
 *
 */
public class Resource<T> {

	/**
	 * Placeholder kept in error and info when no message is given; loading and success never pass
	 * a message, so both fields keep this value.
	 */
	private static final String DEFAULT_UNDEFINED_MESSAGE = "<undefined>";

	@NonNull
	private Status status;

	@Nullable
	private T data;

	/**
	 * Set only by success(data, pagination); null for a Resource from any other factory.
	 */
	@Nullable
	private String scrollPointer;

	/** Holds the message when the status is ERROR. */
	@NonNull
	private String error = DEFAULT_UNDEFINED_MESSAGE;

	/** Holds the message for any other status. */
	@NonNull
	private String info = DEFAULT_UNDEFINED_MESSAGE;

	private Resource(@NonNull final Status status, @Nullable final T data,
	                 @Nullable final String message) {
		this.status = status;
		this.data = data;
		this.scrollPointer = null;

		// Example: error("timeout") gives error "timeout" and info "<undefined>"; info("saved")
		// gives the reverse. A null message leaves the placeholder.
		if (status == Status.ERROR) {
			if (message != null) {
				this.error = message;
			}
		}
		else {
			if (message != null) {
				this.info = message;
			}
		}
	}

	@NonNull
	public static <T> Resource<T> error(@NonNull final String msg) {
		return error(msg, null);
	}

	@NonNull
	public static <T> Resource<T> info(@NonNull final String msg) {
		return info(msg, null);
	}

	@NonNull
	public static <T> Resource<T> loading() {
		return loading(null);
	}

	@NonNull
	public static <T> Resource<T> success() {
		return success(null);
	}

	public Status getStatus() {
		return status;
	}

	@Nullable
	public T getData() {
		return data;
	}

	@Nullable
	public String getScrollPointer() {
		return scrollPointer;
	}

	@NonNull
	public String getError() {
		return error;
	}

	@NonNull
	public String getInfo() {
		return info;
	}

	/**
	 * Only the four statuses these factories produce have a predicate; any other Status value
	 * answers false to all four.
	 */
	public boolean isError() {
		return status == Status.ERROR;
	}

	public boolean isInfo() {
		return status == Status.INFO;
	}

	public boolean isLoading() {
		return status == Status.LOADING;
	}

	public boolean isSuccess() {
		return status == Status.SUCCESS;
	}

	@NonNull
	public static <T> Resource<T> error(@NonNull final String msg,
	                                    @Nullable final T data) {
		return new Resource<>(Status.ERROR, data, msg);
	}

	@NonNull
	public static <T> Resource<T> info(@NonNull final String msg,
	                                   @Nullable final T data) {
		return new Resource<>(Status.INFO, data, msg);
	}

	@NonNull
	public static <T> Resource<T> loading(@Nullable final T data) {
		return new Resource<>(Status.LOADING, data, null);
	}

	@NonNull
	public static <T> Resource<T> success(@Nullable final T data) {
		return new Resource<>(Status.SUCCESS, data, null);
	}

	/**
	 * The constructor always sets scrollPointer to null, so the pagination value is written
	 * afterwards; a null pagination leaves it null.
	 */
	@NonNull
	public static <T> Resource<T> success(@Nullable final T data,
	                                      @Nullable final String pagination) {
		Resource<T> result = new Resource<>(Status.SUCCESS, data, null);
		result.scrollPointer = pagination;
		return result;
	}
}
