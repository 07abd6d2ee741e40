/*
 * Sends a signed GET for another user's demographic profile and copies the returned fields into a
 * User object. executeInternal builds the path from forUser's username, signs the request with
 * asUser's OAuth token and secret, and stores the reply in the inherited response field.
 * deserializeJSON reads that response, so executeInternal must run first. Error replies become an
 * UploadException and malformed JSON a SerializationException, while successful content overwrites
 * forUser in place, which getUserDemo returns.
 */
package com.bellazo.api.service;

import com.bellazo.api.core.HTTPResponseCode;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.SerializationException;
import com.bellazo.api.service.exception.UploadException;
import com.bellazo.api.service.model.User;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.StandardToStringStyle;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDemoStrategy extends Strategy implements Serializable {

	private static final long serialVersionUID = 8153200054772913041L;
	/**
	 * Only this user's OAuth token and secret are read; they sign the request.
	 */
	private User asUser;
	private User forUser;

	public UserDemoStrategy(User asUser, User forUser) {
		this.asUser = asUser;
		this.forUser = forUser;
		
	}
	
	/**
	 * Starts from a bare User holding just the username, which is enough to build the request
	 * path; deserializeJSON fills in the other fields.
	 */
	public UserDemoStrategy(User asUser, String forUsername) {
		this.asUser = asUser;
		this.forUser = new User();
		this.forUser.setUsername(forUsername);
		
	}

	public User getUserDemo() {
		return forUser;
	}
	
	@Override
	public void deserializeJSON() throws SerializationException, APIException {

		try {
			// A non-success status is read as a JSON error body whose "code" and "message" are
			// passed on together with the HTTP status.
			if (this.response.getResponseCode() != HTTPResponseCode.SUCCESS.getCode()) {
				JSONObject json = new JSONObject(this.response.getResponseString());
				int responseCode = json.getInt("code");

				String message = json.getString("message");
				throw new UploadException(message, this.response.getResponseCode(), responseCode);
			}



			JSONObject response = new JSONObject(this.response.getResponseString());
			JSONObject content = response.getJSONObject("content");
	
			
			//Set user values
			this.forUser.setUsername(content.getString("username"));
		
			// The pattern expects values like "1980-04-12"; SimpleDateFormat is lenient by
			// default, so "1980-13-01" rolls over to January 1981 instead of throwing.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dob = null;
			// isNull is true both for a missing key and for an explicit JSON null, so each
			// optional field falls back to null, 0 or an empty string instead of failing.
			if (!content.isNull("birthdate")){
				try {
					dob = sdf.parse(content.getString("birthdate"));
					
				} catch (ParseException e) {
					// leave the birthdate unset if it can't be parsed
				}
			}
			this.forUser.setBirthdate(dob);
			
			int age = 0;
			if (!content.isNull("age")){
				age = content.getInt("age");
			}
			this.forUser.setAge(age);
			
			String postal = "";
			if (!content.isNull("postalcode")){
				postal = content.getString("postalcode");
			}
			this.forUser.setPostalCode(postal);
			
			String areacode = "";
			if (!content.isNull("areacode")){
				areacode = content.getString("areacode");
			}
			this.forUser.setAreaCode(areacode);
			
			String gender = "";
			if (!content.isNull("gender")){
				gender = content.getString("gender");
			}
			this.forUser.setGender(gender);
			
			String country = "";
			if (!content.isNull("country")){
				country = content.getString("country");
			}
			this.forUser.setCountry(country);
			
			String education = "";
			if (!content.isNull("education")){
				education = content.getString("education");
			}
			this.forUser.setEducation(education);
	
		} catch (JSONException e) {
			throw new SerializationException(e.getMessage(), e);
		}



	}

	@Override
	public void deserializeXML() throws SerializationException, APIException {
	}

	@Override
	protected void executeInternal() throws OAuthMessageSignerException,
			OAuthExpectationFailedException, IOException, Exception {

		// The username goes into the path unencoded, e.g. "ann" gives "/user/ann/demo".
		this.api.setRequestPath("/user/" + this.forUser.getUsername() + "/demo");
		this.api.setMethod("get");

		// Sign the request with the requesting user's token
		this.api.setOauthToken(this.asUser.getOauthToken());
		this.api.setOauthTokenSecret(this.asUser.getOauthTokenSecret());
		this.response = this.api.execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return new HashCodeBuilder(75, 17).append(this.asUser).append(this.forUser).toHashCode();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.bellazo.api.service.Strategy#cacheCode()
	 */
	public String cacheCode() {
		StandardToStringStyle stringStyle = new StandardToStringStyle();
		stringStyle.setUseIdentityHashCode(false);
		ToStringBuilder builder =new ToStringBuilder(this, stringStyle);
		// Only forUser's username is appended, so strategies for the same target user share one
		// code whatever asUser is; turning off identity hash codes makes equal usernames produce
		// identical strings before hashing.
		builder.append(this.forUser.getUsername());
		return md5(builder.toString());
	}
}
