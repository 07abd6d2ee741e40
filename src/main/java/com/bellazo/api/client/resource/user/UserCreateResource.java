/*
 * Registers a new user account by sending form fields to the "users" endpoint and returns the
 * identifier the server assigns. There are two routes that build the same fields. register goes
 * through the inherited Jersey resource and its exception mapping. registerInAndroid writes the
 * body over a raw HttpURLConnection and parses the JSON reply itself. When a raw request fails,
 * getRegistrationException reads the server's JSON error body from that still-open connection,
 * before the finally block disconnects it.
 */
package com.bellazo.api.client.resource.user;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.exception.RegistrationException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.resource.BaseResource;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class UserCreateResource extends BaseResource {

	public UserCreateResource(Client client) {
		// The base path is the relative name "users"; registerInAndroid resolves the same name
		// through client.apiURL.
		super(client, "users");
	}

	/**
	 * Posts the fields as a form and maps the JSON reply to a ClientUserIdentifier; a
	 * UniformInterfaceException goes through mapException, any other failure through
	 * createSpecificApiException.
	 */
	public ClientUserIdentifier register(String email, String password, Date birthdate,
			String gender, String country, String zipcode, boolean autoselect) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// If encoding fails, including for a null email, the stack trace is printed and the
			// "email" key is simply absent from the map, but the request is still sent.
			try {
				map.put("email", URLEncoder.encode(email,
						"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				map.put("password", URLEncoder.encode(password,
						"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Calendar.getInstance uses the JVM's default time zone, so year, month and day are
			// read in that zone; a null birthdate throws here and ends in
			// createSpecificApiException.
			Calendar cal = Calendar.getInstance();
			cal.setTime(birthdate);
			int year = cal.get(Calendar.YEAR); 
			// For 5 March 1990, MONTH is 2, so birthMonth is sent as "3".
			int month = cal.get(Calendar.MONTH) + 1; //Calendar months are zero-based
			int day = cal.get(Calendar.DAY_OF_MONTH); 

			map.put("birthYear", Integer.toString(year) );
			map.put("birthMonth", Integer.toString(month) );
			map.put("birthDay", Integer.toString(day) );
			// Unlike email and password, these three values go into the map exactly as passed in.
			map.put("country", country );
			map.put("zipCode", zipcode );
			map.put("gender", gender);
			map.put("autoSelectUsername", Boolean.toString(autoselect) );

			return rootResource.type(MediaType.APPLICATION_FORM_URLENCODED_TYPE)
					.accept(MediaType.APPLICATION_JSON_TYPE)
					.post(ClientUserIdentifier.class, map);

		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	public ClientUserIdentifier registerInAndroid(String email, String password, Date birthdate,
			String gender, String country, String zipcode, boolean autoselect) {

		HttpURLConnection conn = null;
		// Stays 0 until a status is read, so an IOException while connecting or writing reports 0
		// as the response code.
		int responseCode = 0;
		try {
			StringBuilder postDataBuilder = new StringBuilder();

			// The body comes out as, for example,
			// "email=a%40b.com&password=...&birthYear=1990&birthMonth=3&birthDay=5&country=...&zipCode=...&gender=...&autoSelectUsername=true".
			postDataBuilder.append("email=").append(
					URLEncoder.encode(email, "UTF-8"));
			postDataBuilder.append("&");
			postDataBuilder.append("password=").append(
					URLEncoder.encode(password, "UTF-8"));
			postDataBuilder.append("&");

			Calendar cal = Calendar.getInstance();
			cal.setTime(birthdate);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1; // Calendar months are zero-based
			int day = cal.get(Calendar.DAY_OF_MONTH);

			postDataBuilder.append("birthYear=").append(Integer.toString(year));
			postDataBuilder.append("&");
			postDataBuilder.append("birthMonth=").append(
					Integer.toString(month));
			postDataBuilder.append("&");
			postDataBuilder.append("birthDay=").append(Integer.toString(day));
			postDataBuilder.append("&");
			postDataBuilder.append("country=").append(country);
			postDataBuilder.append("&");
			postDataBuilder.append("zipCode=").append(zipcode);
			postDataBuilder.append("&");
			postDataBuilder.append("gender=").append(gender);
			postDataBuilder.append("&");
			postDataBuilder.append("autoSelectUsername=").append(
					Boolean.toString(autoselect));

			// getBytes uses the platform default charset, and Content-Length is this byte count,
			// not the character count.
			byte[] postData = postDataBuilder.toString().getBytes();

			URL url = client.apiURL("users");
			conn = (HttpURLConnection) url.openConnection();
			// HttpURLConnection refuses getOutputStream unless doOutput is set first.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Length",
					Integer.toString(postData.length));
			conn.setUseCaches(false);
			OutputStream out = conn.getOutputStream();
			out.write(postData);
			out.close();
			// Closing the body stream completes the request; getResponseCode then waits for the
			// status.
			responseCode = conn.getResponseCode();
			// Only 200 counts as success; any other code, including other 2xx codes, becomes a
			// RegistrationException built from the error body.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw getRegistrationException(responseCode, conn,
						new ApiException(conn.getResponseMessage()));
			} else {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					responseBuilder.append(line + "\n");
				}
				br.close();

				// parse the JSON, construct the return value
				JSONObject jsonObject = new JSONObject(
						responseBuilder.toString());
				// Only "username" is read; if it is absent, getString throws JSONException, which
				// is handled below.
				ClientUserIdentifier clientUserIdentifier = new ClientUserIdentifier(
						jsonObject.getString("username"));
				return clientUserIdentifier;
			}
		} catch (JSONException jse) {
			// A JSONException can only arise after a 200, so responseCode is 200 here and the
			// error stream holds no body.
			throw getRegistrationException(responseCode, conn, jse);
		} catch (IOException ioe) {
			throw getRegistrationException(responseCode, conn, ioe);
		} finally {
			// conn is still null if the URL lookup or openConnection failed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Builds the exception for a failed raw request from the JSON the server wrote to the error
	 * stream, so conn must still be open.
	 */
	private RegistrationException getRegistrationException(int responseCode,
			HttpURLConnection conn, Exception e) {
		RegistrationException fallback;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(conn
					.getErrorStream(), "UTF-8"));
			StringBuilder responseBuilder = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				responseBuilder.append(line + "\n");
			}
			br.close();

			// parse the JSON error body, construct the exception
			JSONObject responseData = new JSONObject(responseBuilder
					.toString());
			Integer pbErrorCode = null;
			String userMessage = null;
			String serverMessage = null;
			String serverExceptionClass = null;
			String serverExceptionCause = null;

			// Missing or mistyped fields are left null
			try{
				// Each field sits in its own try so one absent key (JSONException) or wrong type
				// (ClassCastException) leaves only that value null.
				pbErrorCode = (Integer) responseData.get("pbErrorCode");
			}
			catch( Exception ex ){
				//suppress
			}

			try{
				userMessage = (String) responseData.get("userMessage");
			}
			catch( Exception ex ){
				//suppress
			}

			try{
				serverMessage = (String) responseData.get("localMessage");
			}
			catch( Exception ex ){
				//suppress
			}

			try{
				serverExceptionClass = (String) responseData.get("exceptionClass");
			}
			catch( Exception ex ){
				//suppress
			}

			try{
				serverExceptionCause = (String) responseData.get("cause");
			}
			catch( Exception ex ){
				//suppress
			}

			// No stack trace is taken from the body, so this is always null.
			String serverStackTrace = null;
			String message = null;
			Throwable cause = null;
			// The cause passed on is e's own cause, not e itself.
			if (e != null) {
				message = e.getMessage();
				cause = e.getCause();
			}
			return new RegistrationException(new ApiException(message, cause,
					Integer.valueOf(responseCode), pbErrorCode, userMessage,
					serverMessage, serverExceptionClass, serverExceptionCause,
					serverStackTrace));
		} catch (Exception e2) {
			// Reached when the error stream is missing, unreadable or not a JSON object; only e's
			// message and cause and the status are kept.
			fallback = new RegistrationException(new ApiException(e.getMessage(), e
					.getCause(), Integer.valueOf(responseCode)));
		}
		return fallback;
	}
}
