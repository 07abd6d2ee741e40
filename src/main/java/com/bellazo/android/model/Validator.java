/*
 * Immutable result of a check: either valid with no error, or invalid with an error value of type
 * T and a message. Instances are made only through the two factory methods.
 */
package com.bellazo.android.model;

public class Validator<T> {

    private final boolean isValid;
    private final T error;
    private final String errorMessage;

    private Validator(boolean isValid, T error, String errorMessage) {
        this.isValid = isValid;
        this.error = error;
        this.errorMessage = errorMessage;
    }

    /**
     * The error and the message are stored as passed, and null is not rejected.
     */
    public static <T> Validator<T> invalid(T errorType, String errorMessage) {
        return new Validator<>(false, errorType, errorMessage);
    }

    /**
     * On a valid result, getError and getErrorMessage return null, so check isValid first.
     */
    public static <T> Validator<T> valid() {
        return new Validator<>(true, null, null);
    }

    public T getError() {
        return this.error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isValid() {
        return this.isValid;
    }
}
