/*
 * Checks registration form fields one at a time and returns a Validator carrying either success or
 * an Error code with a message. Every field rejects null or empty input with EMPTY; email and
 * password each add one further check.
 */
package com.bellazo.android.model;

public class RegistrationInfoValidator {

	/**
	 * Reasons a field can fail; INVALID_LENGTH comes only from validatePassword and INVALID_FORMAT
	 * only from validateEmail.
	 */
	public static enum Error {

		EMPTY,

		INVALID_LENGTH,

		INVALID_FORMAT,

	}

	public RegistrationInfoValidator() {}

	public Validator<Error> validateBirthDate(String birthDate) {
		return ((birthDate == null) || birthDate.isEmpty())
				? Validator.invalid(Error.EMPTY, "Field is required")
				: Validator.valid();

	}

	public Validator<Error> validateEmail(String email) {
		if ((email == null) || email.isEmpty()) {
			return Validator.invalid(Error.EMPTY, "Field is required");

		} else if (!email.contains("@")) {
			// Reached for any non-empty value without an @, for example abc, while a@ passes
			// because only the presence of @ is checked.
			return Validator.invalid(Error.INVALID_FORMAT, "Invalid email address");
		}
		return Validator.valid();
	}

	public Validator<Error> validateFirstName(String firstName) {
		return ((firstName == null) || firstName.isEmpty())
				? Validator.invalid(Error.EMPTY, "Field is required")
				: Validator.valid();
	}

	public Validator<Error> validateGender(String gender) {
		return ((gender == null) || gender.isEmpty())
				? Validator.invalid(Error.EMPTY, "Field is required")
				: Validator.valid();

	}

	public Validator<Error> validateLastName(String lastName) {
		return ((lastName == null) || lastName.isEmpty())
				? Validator.invalid(Error.EMPTY, "Field is required")
				: Validator.valid();
	}

	public Validator<Error> validatePassword(String password) {

		if ((password == null) || password.isEmpty()) {
			return Validator.invalid(Error.EMPTY, "Field is required");
		} else if (password.length() < 4) {
			// Length counts chars, so abc fails here while abcd passes; empty input is caught
			// first and reports EMPTY instead.
			return Validator.invalid(Error.INVALID_LENGTH, "Must be at least 4 characters long");
		}
		return Validator.valid();
	}

	public Validator<Error> validateUsername(String username) {
		return ((username == null) || username.isEmpty())
				? Validator.invalid(Error.EMPTY, "Field is required")
				: Validator.valid();
	}
}
