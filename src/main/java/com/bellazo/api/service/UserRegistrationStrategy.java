/*
 * Validates a new-account form and, if every check passes, POSTs it to create the account, then
 * turns the reply into a User. Callers fill the fields through setters, and executeInternal runs
 * validateRequestFields, which throws a RegistrationException on the first bad field. It then
 * URL-encodes the username into the path and writes the required and optional values into the
 * api's parameter map before executing. deserializeJSON reads the stored response: error statuses
 * become a RegistrationException carrying the body's code and message, and success content fills a
 * new User exposed by getUser. preValidate runs the same checks without sending anything.
 */
package com.bellazo.api.service;

import com.bellazo.api.core.HTTPResponseCode;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.RegistrationException;
import com.bellazo.api.service.exception.SerializationException;
import com.bellazo.api.service.model.User;
import org.apache.commons.validator.routines.EmailValidator;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.StandardToStringStyle;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistrationStrategy extends Strategy implements Serializable {

	private String username;
	private String password;
	/**
	 * Optional; when null, validatePassword skips the match check.
	 */
	private String passwordConfirmation;
	private String email;
	private Calendar birthday;
	private Gender gender;
	private String countryCode;
	private TOS termsOfService;
	private String firstName;
	private String lastName;
	private String cobrand;
	/**
	 * Held as a number, so leading zeros are restored when it is formatted: 2134 is sent as
	 * "02134".
	 */
	private Integer zipCode;
	private Integer cellPhone;
	/**
	 * Stays null until deserializeJSON succeeds.
	 */
	private User user;

	@Override
	public void deserializeJSON() throws SerializationException, APIException {

		try {
			if (this.response.getResponseCode() != HTTPResponseCode.SUCCESS.getCode()) {
				JSONObject json = new JSONObject(this.response.getResponseString());
				int responseCode = json.getInt("code");

				String message = json.getString("message");
				throw new RegistrationException(message, this.response.getResponseCode(), responseCode);
			}

			JSONObject response = new JSONObject(this.response.getResponseString());
			JSONObject content = response.getJSONObject("content");
			// Each call builds a fresh User, and its password comes from this strategy's own
			// field, not from the reply.
			this.user = new User();
			this.user.setUsername(content.getString("username"));
			this.user.setPassword(this.password);
			this.user.setAlbumUrl(content.getString("album_url"));
			// Any nonzero integer maps to true and 0 to false; a missing key throws JSONException,
			// which ends up as a SerializationException.
			this.user.setPremium(content.getInt("premium") == 0 ? false : true);
			this.user.setPublic(content.getInt("public") == 0 ? false : true);
			this.user.setMegabytesAllowed(content.getInt("megabytes_allowed"));
			this.user.setMegabytesUsed(content.getInt("megabytes_used"));
			this.user.setPreferredPictureSize(String.valueOf(content.getInt("preferred_picture_size")));
			this.user.setTotalPictures(content.getInt("total_pictures"));

		} catch (JSONException e) {
			throw new SerializationException(e.getMessage(), e);
		}

	}

	public User getUser() {
		return this.user;
	}

	@Override
	public void deserializeXML() throws SerializationException, APIException {
	}

	@Override
	protected void executeInternal() throws RegistrationException, Exception {
		
		// A failed validation throws before the path or parameters are set, so no request is sent
		// and response is left as it was.
		if(this.validateRequestFields())
		{
			this.api.setRequestPath("/user/" + URLEncoder.encode(this.username, "UTF-8"));
			this.api.setMethod("post");

			Map<String, String> params = this.api.getParameters();
			params.put("password", this.password);
			params.put("email", this.email);
			params.put("birthyear", String.valueOf(this.birthday.get(Calendar.YEAR)));
			// Calendar months are zero-based, so January (0) is sent as 1.
			params.put("birthmonth", String.valueOf(this.birthday.get(Calendar.MONTH) + 1));
			params.put("birthday", String.valueOf(this.birthday.get(Calendar.DAY_OF_MONTH)));
			// Gender and TOS render through their own toString, giving "M" or "F" and "true" or
			// "false".
			params.put("gender", this.gender.toString());
			params.put("country", this.countryCode);
			params.put("tosaccepted", this.termsOfService.toString());
			
			// Optional values are added only when present; blank names and null numbers leave
			// their parameter out entirely.
			if (!StringUtils.isBlank(this.firstName)) {
				params.put("firstname", this.firstName);
			}
	
			if (!StringUtils.isBlank(this.lastName)) {
				params.put("lastname", this.lastName);
			}
	
			if (this.zipCode != null) {
	            // pad the zipcode as needed
				params.put("zipcode", String.format("%05d", this.zipCode));
			}
	
			if (this.cellPhone != null) {
				params.put("cellphone", this.cellPhone.toString());
			}
	
			if (!StringUtils.isBlank(this.cobrand)) {
				params.put("cobrand", this.cobrand);
			}
	
			this.response = this.api.execute();
		}
	}

	private boolean validateRequestFields() throws RegistrationException {

		// The checks run in this order and stop at the first exception, so if both email and
		// username are bad only the email error is reported; true is returned only when none of
		// them throws.
		this.validateEmail();
		this.validateUsername();
		this.validatePassword();
		this.validateBirthday();
		this.validateCountryCode();
		this.validateGender();
		this.validateTOS();
		this.validateZip();
		this.validateCellPhone();
		return true; //no exception thrown, all field validations are valid
	}
	
	public void validateUsername() throws RegistrationException {
		if (StringUtils.isBlank(this.username)) {
			throw new RegistrationException("Username is blank");
		}
		
		// The first character may not be a hyphen, and together with the 3 to 50 length rule "a-b"
		// passes while "-ab" and "ab" fail.
		if (this.username.length() < 3 || this.username.length() > 50
				|| !Pattern.matches("^[a-zA-Z0-9_][-a-zA-Z0-9_]+$", this.username) ) {
			throw new RegistrationException(
					"Usernames must be at least 3 characters long."
							+ "  They can only contain characters a-z, A-Z, 0-9, -, _, and must begin with either a letter, a number, or an underscore.");
		}
	}
	
	public void validatePassword() throws RegistrationException {
		if (StringUtils.isBlank(this.password)) {
			throw new RegistrationException("Password is blank");
		}
		// The first character excludes 0 while later ones allow it, so "0abcde" fails and "a0bcde"
		// passes; the length must be 6 to 50.
		if (this.password.length() < 6 || this.password.length() > 50 
				|| !Pattern.matches("^[a-zA-Z1-9_-][a-zA-Z0-9_-]+$", this.password)) {
			throw new RegistrationException(
					"Passwords must be at least 6 characters long."
							+ " They can only contain the characters a-z, A-Z, 0-9, -, _, contain no spaces, and cannot start with a zero.");
		}
		// The two values are compared only when a confirmation was set.
		if (this.passwordConfirmation != null && 
				(!StringUtils.equals(this.password, this.passwordConfirmation))) {
			throw new RegistrationException("Passwords do not match");
		}
	}
	
	
	public void validateEmail() throws RegistrationException {
		if (StringUtils.isBlank(this.email)) {
			throw new RegistrationException("Email is blank");
		}
		// The format check is handed to commons-validator's shared EmailValidator instance.
		if(!EmailValidator.getInstance().isValid(this.email))
		{
			throw new RegistrationException("Email does not appear valid");
		}

	}
	
	public void validateCountryCode() throws RegistrationException {
		if (StringUtils.isBlank(this.countryCode)) {
			throw new RegistrationException("Country is blank");
		}
		if (StringUtils.isNotBlank(this.countryCode)) {
			// Only the length is checked: "US" passes, "USA" fails, and the characters themselves
			// are not inspected.
			if (this.countryCode.length() != 2) {
				throw new RegistrationException("Country Code must be 2 letters");
			}
		}	
	}
	
	public void validateBirthday() throws RegistrationException {
		
		if (this.birthday == null) {
			throw new RegistrationException("Birthday is blank");
		}	
	}
	
	public void validateGender() throws RegistrationException {
		if (this.gender == null) {
			throw new RegistrationException("Gender is blank");
		}		
	}
	
	public void validateTOS() throws RegistrationException {
		// Both DENIED and an unset null value fail here.
		if (this.termsOfService != TOS.ACCEPTED) {
			throw new RegistrationException("Terms Of Service has not been accepted");
		}
		
	}
	
	public void validateZip() throws RegistrationException {
		if (this.zipCode != null) {
			// Padding to five digits lets short values pass, e.g. 2134 becomes "02134", while
			// anything over 99999 gives six or more characters and is rejected.
			if (String.format("%05d", this.zipCode).length() != 5) {
				throw new RegistrationException("Zip Code is invalid");
			}	
		}
		
	}
	
	public void validateCellPhone() throws RegistrationException {
		if (this.cellPhone != null) {
			// The decimal form must have exactly 10 characters; a nine-digit value such as
			// 555123456 is rejected.
			if (this.cellPhone.toString().length() != 10) {
				throw new RegistrationException("Cell Phone is invalid");
			}	
		}		
	}
	
	/**
	 * Validates all the required fields; can be called before execute()
	 * @throws RegistrationException exception thrown if field not valid
	 */
	public void preValidate() throws RegistrationException {
		this.validateRequestFields();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Depends only on the User built by deserializeJSON, so every instance that has not yet
		// deserialized gets the same hash.
		return new HashCodeBuilder(29, 31).append(this.user).toHashCode();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.bellazo.api.service.Strategy#cacheCode()
	 */
	public String cacheCode() {
		StandardToStringStyle stringStyle = new StandardToStringStyle();
		stringStyle.setUseIdentityHashCode(false);
		// With identity hash codes off, two strategies with equal field values produce the same
		// string and therefore pass the same input to md5.
		ToStringBuilder builder =new ToStringBuilder(this, stringStyle);
		// Only the fields appended below affect the code; the cell phone, password confirmation
		// and terms of service do not change it.
		builder.append(this.username);
		builder.append(this.password);
		builder.append(this.email);
		builder.append(this.birthday);
		builder.append(this.gender);
		builder.append(this.countryCode);
		builder.append(this.firstName);
		builder.append(this.lastName);
		builder.append(this.zipCode);
		builder.append(this.email);
		builder.append(this.cobrand);
		
		return md5(builder.toString());
	}
	
	
	/**
	 * @return the username
	 */
	public String getUsername() {
		return this.username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the passwordConfirmation
	 */
	public String getPasswordConfirmation() {
		return this.passwordConfirmation;
	}

	/**
	 * @param passwordConfirmation
	 *            the passwordConfirmation to set
	 */
	public void setPasswordConfirmation(String passwordConfirmation) {
		this.passwordConfirmation = passwordConfirmation;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the birthday
	 */
	public Calendar getBirthday() {
		return this.birthday;
	}

	/**
	 * @param birthday
	 *            the birthday to set
	 */
	public void setBirthday(Calendar birthday) {
		this.birthday = birthday;
	}

	/**
	 * @return the gender
	 */
	public Gender getGender() {
		return this.gender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(Gender gender) {
		this.gender = gender;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return this.countryCode;
	}

	/**
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the termsOfService
	 */
	public TOS getTermsOfService() {
		return this.termsOfService;
	}

	/**
	 * @param termsOfService
	 *            the termsOfService to set
	 */
	public void setTermsOfService(TOS termsOfService) {
		this.termsOfService = termsOfService;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * @param cobrand
	 *            the cobrand to set
	 */
	public void setCoBrand(String cobrand) {
		this.cobrand = cobrand;
	}

	/**
	 * @return the cobrand
	 */
	public String getCoBrand() {
		return this.cobrand;
	}

	/**
	 * @param lastName
	 *            the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the zipCode
	 */
	public Integer getZipCode() {
		return this.zipCode;
	}

	/**
	 * @param zipCode
	 *            the zipCode to set
	 */
	public void setZipCode(Integer zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * @return the cellPhone
	 */
	public Integer getCellPhone() {
		return this.cellPhone;
	}

	/**
	 * @param cellPhone
	 *            the cellPhone to set
	 */
	public void setCellPhone(Integer cellPhone) {
		this.cellPhone = cellPhone;
	}

	/**
	 * Each value carries a boolean whose text form is what the tosaccepted parameter sends.
	 */
	public enum TOS {
		ACCEPTED(true), DENIED(false);

		private boolean accepted = false;

		private TOS(boolean accepted) {
			this.accepted = accepted;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return String.valueOf(this.accepted);
		}
	}

	/**
	 * Maps each value to the one-letter code that is sent as the gender parameter.
	 */
	public enum Gender {
		MALE("M"), FEMALE("F");

		private String gender = null;

		private Gender(String gender) {
			this.gender = gender;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return this.gender;
		}
	}

}
