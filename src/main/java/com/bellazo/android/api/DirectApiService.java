/*
 * Passes each Strategy straight to a PhotobucketService created in the constructor, and every
 * setter delegates to that service. execute turns an OutOfMemoryError into an
 * APIOutOfMemoryException and rethrows an AuthenticationException after clearing the application's
 * user.
 */
package com.bellazo.android.api;

import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.api.service.PhotobucketService;
import com.bellazo.api.service.Strategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.AuthenticationException;
import com.bellazo.api.service.transport.TransportType;

/**
 * A service that deals with HTTP requests.
 * 
 * 
 */
public class DirectApiService implements ApiService {

    private static final String TAG = "DirectApiService";
    private PhotobucketService mService = null;
    /**
     * Optional; while it is null, execute keeps the service's current timeouts and does not clear
     * any user.
     */
    private PbApp mApplication = null;
    
    /**
     * Default no-arg constructor to return a plain ApiService.
     */
    public DirectApiService() {
        mService = new PhotobucketService("YOUR_API_KEY", "YOUR_API_PRIVATE_KEY");
    }

    public void setApplication(PbApp app) {
        mApplication = app;
    }
    
    @Override
    public Strategy execute(Strategy strategy) throws APIException {
        try {
            if (mApplication != null) {
                // Copied before every request, so these values override any set earlier through
                // setConnectionTimeout or setSoTimeout.
                mService.setConnectionTimeout(mApplication.getConnectionTimeout());
                mService.setSoTimeout(mApplication.getSoTimeout());
            }
        	return this.mService.execute(strategy);
        }
        catch (OutOfMemoryError e) {
            // Converts the Error into an APIException subtype, keeping it as the cause, so callers
            // catching APIException also see memory exhaustion.
            throw new APIOutOfMemoryException("Insufficient memory to complete API request", e);
        }
        catch (AuthenticationException e) {
            Log.i(TAG,
                    "AuthenticationException, response: " + strategy.getApiResponse().getResponseString());
            
            if (mApplication != null) {
                // Drops the current user after a rejected request; the same exception is then
                // rethrown unchanged.
                mApplication.setUser(null);
            }
            
            throw e;
        }
    }

    @Override
    public TransportType getType() {
        return this.mService.getType();
    }

    @Override
    public void setApiKey(String apiKey) {
        this.mService.setApiKey(apiKey);
    }

    @Override
    public void setApiPrivateKey(String apiPrivateKey) {
        this.mService.setApiPrivateKey(apiPrivateKey);
    }

    @Override
    public void setSubdomain(String subdomain) {
        this.mService.setSubdomain(subdomain);
    }

    @Override
    public void setType(TransportType type) {
        this.mService.setType(type);
    }

    @Override
    public void setConnectionTimeout(Integer connectionTimeout) {
        this.mService.setConnectionTimeout(connectionTimeout);
        
    }

    @Override
    public void setSoTimeout(Integer soTimeout) {
        this.mService.setSoTimeout(soTimeout);
    }
}
