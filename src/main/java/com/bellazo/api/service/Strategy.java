/*
 * Base class for a single API request. Each instance holds its own api client object, which the
 * setters configure. execute runs the subclass's executeInternal, which must store the reply in
 * response, and maps checked failures onto the APIException family. deserialize then dispatches on
 * the transport type and passes API errors through filterAndThrow. Both response and api are
 * transient, so an instance restored by Java deserialization has both set to null and needs setApi
 * before use. The md5 helpers return lowercase hex digests, which subclasses use for cache codes
 * and request values.
 */
package com.bellazo.api.service;

import com.bellazo.api.core.PhotobucketAPI;
import com.bellazo.api.rest.RESTfulResponse;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.AuthenticationException;
import com.bellazo.api.service.exception.CommunicationException;
import com.bellazo.api.service.exception.LoginException;
import com.bellazo.api.service.exception.SerializationException;
import com.bellazo.api.service.transport.TransportType;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base class defining the contract for a strategy for fulfilling a single API request.
 */
public abstract class Strategy implements Serializable {

    /**
     * Lower-case method names that subclasses pass to api.setMethod.
     */
    public static final String METHOD_GET = "get";
    public static final String METHOD_POST = "post";
    public static final String METHOD_PUT = "put";
    public static final String METHOD_DELETE = "delete";

    protected transient RESTfulResponse response;
    /**
     * JSON by default; setTransportType also pushes the new value to the api object as its format.
     */
    private TransportType transportType = TransportType.JSON;
    protected transient PhotobucketAPI api = new PhotobucketAPI();

    /**
     * Executes the Strategy
     * 
     * @throws APIException 
     * @see #executeInternal() for what specifically is being done
     */
    public void execute() throws APIException {
        // Every exception except the ones that are already APIExceptions comes out as an
        // APIException subtype, so callers need to handle only that family.
        try {
            executeInternal();
        } catch (OAuthMessageSignerException e) {
            throw new LoginException(e.getMessage(), e);
        } catch (OAuthExpectationFailedException e) {
            throw new LoginException(e.getMessage(), e);
        } catch (UnknownHostException e) {
            // This catch must come before IOException because UnknownHostException is a subclass
            // of it; otherwise the compiler rejects the catch as unreachable.
            throw new CommunicationException("Unknown host: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new CommunicationException((e.getMessage() == null) ? "IOException" : e.getMessage(), e);
        } catch (URISyntaxException e) {
            throw new CommunicationException((e.getMessage() == null) ? "URISyntaxException" : e.getMessage(), e);
        } catch (Exception e) {
            // Everything else, including an APIException thrown inside executeInternal, is wrapped
            // in a new generic APIException. A null message falls back to the class's simple name,
            // for example "NullPointerException".
            throw new APIException((e.getMessage() == null) ? e.getClass().getSimpleName() : e.getMessage(), e);
        }
    }
    
    /**
     * Performs the actual execution and includes handling for checked exceptions
     * 
     * @throws OAuthMessageSignerException
     * @throws OAuthExpectationFailedException
     * @throws IOException
     * @throws Exception
     */
    protected abstract void executeInternal() throws OAuthMessageSignerException, OAuthExpectationFailedException,
            IOException, Exception;

    /**
     * @return the {@link TransportType} used for this Strategy,
     * TransportType.JSON by default
     */
    public TransportType getTransportType() {
        return transportType;
    }

    public void setTransportType(TransportType transportType) {
        this.transportType = transportType;
        api.setFormat(this.transportType.toString());
    }

    public void setSubdomain(String subdomain) {
        api.setSubdomain(subdomain);
    }

    public String getSubdomain() {
        return api.getSubdomain();
    }

    public RESTfulResponse getApiResponse() {
        return response;
    }

    public void deserialize() throws APIException {
        try {
            // Transport types other than XML and JSON do nothing here.
            if (getTransportType() == TransportType.XML) {
                deserializeXML();
            } else if (getTransportType() == TransportType.JSON) {
                deserializeJSON();
            }
        } catch (APIException e) {
            // filterAndThrow always throws, either a more specific exception or the same one.
            filterAndThrow(e);
        }
    }

    public abstract void deserializeXML() throws SerializationException, APIException;

    public abstract void deserializeJSON() throws SerializationException, APIException;

    /**
     * Returns the instance of {@link PhotobucketAPI} used by this Strategy.
     * 
     * @return the api used by this Strategy
     */
    public PhotobucketAPI getApi() {
        return api;
    }

    /**
     * @param api sets the instance of {@link PhotobucketAPI} used by this Strategy.
     */
    public void setApi(PhotobucketAPI api) {
        // Replacing the api discards the subdomain, credentials, timeouts and format already set
        // on the old object.
        this.api = api;
    }

    public void setOauthConsumer(String oauthConsumer) {
        api.setOauthConsumerKey(oauthConsumer);
    }

    public void setOauthConsumerSecret(String oauthConsumerSecret) {
        api.setOauthConsumerSecret(oauthConsumerSecret);
    }
    
    public Integer getConnectionTimeout() {
        return api.getConnectionTimeout();
    }
    
    public Integer getSoTimeout() {
        return api.getSoTimeout();
    }
    
    public void setConnectionTimeout(Integer connectionTimeout) {
        api.setConnectionTimeout(connectionTimeout);
    }
    
    public void setSoTimeout(Integer soTimeout) {
        api.setSoTimeout(soTimeout);
    }

    @Override
    public int hashCode() {
        // Uses only the transport type and the response, so the value can change once execute
        // assigns response.
        return new HashCodeBuilder(33, 19)
            .append(transportType)
            .append(response)
            .toHashCode();
    }

    /**
     * Calculates and returns a cache code for this <code>Strategy</code>.
     * 
     * @return the cache code
     */
    public abstract String cacheCode();

    /**
     * Hash the input using the MD5 algorithm with the ISO-8859-1 charset
     *
     * @param input
     * @return the hex encoded hash
     */
    protected String md5(String input) {
        String result = null;
        try {
            // Every JVM must support ISO-8859-1, so this catch only guards against the unchecked
            // exception.
            result = md5(input, Charset.forName("ISO-8859-1"));
        } catch (UnsupportedCharsetException uce) {
            throw new RuntimeException("ISO-8859-1 encoding not available", uce);
        }

        return result;
    }

    /**
     * Hash the input using the MD5 algorithm
     *
     * @param input
     * @param keyCharset
     * @return the hex encoded hash
     */
    protected String md5(String input, Charset keyCharset) {
        String result = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Characters that ISO-8859-1 can't encode become '?' before hashing, so two inputs
            // that differ only in such characters get the same digest. A null input throws a
            // NullPointerException.
            byte[] digest = md.digest(input.getBytes(keyCharset.name()));
            // An MD5 digest is 16 bytes, so the result is always 32 lowercase hex characters.
            result = new String(Hex.encodeHex(digest));
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(keyCharset.name() + " encoding not available", uee);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not available", e);
        }

        return result;
    }

    /**
     * Filters an input exception and rethrows an appropriate child class of
     * {@link APIException} (or throws a generic {@link APIException}).
     * 
     * @param exception the exception to filter and rethrow
     * @throws APIException a more specific type of exception than what came in
     */
    protected void filterAndThrow(APIException exception) throws APIException {
        // The JSON response code 7 becomes an AuthenticationException that keeps the message,
        // cause and HTTP status; any other code rethrows the original exception.
        switch (exception.getResponseCode()) {
        case 7:
            throw new AuthenticationException(exception.getMessage(), exception.getCause(), exception.getHttpResponseCode());
        default:
            throw exception;
        }
    }


}
