/*
 * Sends account GraphQL mutations through the inherited Apollo client: the availability check,
 * login, logout, registration, activation-code resend, password reset and token refresh. Results
 * come back through observable model objects. Each network method creates its model and, except
 * updateToken, publishes a loading state. It then enqueues the mutation asynchronously with the
 * headers that call needs and returns the model at once, so callers must observe it rather than
 * read it right away. Errors, null data and transport failures go to shared handlers inherited
 * from BaseRepository. Only login, logout and invalidateToken change state held by apiService.
 */
package com.bellazo.android.repository;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.internal.RealApolloCall;
import com.google.gson.Gson;
import com.bellazo.android.CheckLoginAvailabilityMutation;
import com.bellazo.android.LoginMutation;
import com.bellazo.android.LogoutMutation;
import com.bellazo.android.RegisterSimplifiedMutation;
import com.bellazo.android.ResendActivationCodeMutation;
import com.bellazo.android.SendResetPasswordCodeMutation;
import com.bellazo.android.UpdateTokenMutation;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.ActivationCodeResponse;
import com.bellazo.android.model.AuthenticatedUserInfo;
import com.bellazo.android.model.LoginAvailabilityInfo;
import com.bellazo.android.model.LogoutInfo;
import com.bellazo.android.model.RegistrationInfo;
import com.bellazo.android.model.RegistrationResponseInfo;
import com.bellazo.android.model.ResetPasswordCodeInfo;
import com.bellazo.android.model.UpdateTokenInfo;
import com.bellazo.android.net.ApiService;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.type.CaptchaSource;
import com.bellazo.android.util.GsonUtil;
import com.bellazo.android.util.JwtDecoder;


/**
 * Relies on client, apiService and the header and handler helpers supplied by BaseRepository.
 */
public class LoginRepository extends BaseRepository {

    /**
     * Passed to every shared error handler in this class, so their log entries share one tag.
     */
    private static final String LOGTAG = ConfigManager.buildTag(LoginRepository.class);

    public LoginRepository(ApiService apiService, AnalyticsProvider analytics) {
        super(apiService, analytics);
    }

    /**
     * Extracts and formats the expiration of the token. Only done when debug is <code>true</code> and should only be used for debugging.
     * @param token token to inspect
     */
    private void logToken(String token) {
        // The expiration is decoded only in debug builds, so other builds do no token parsing
        // here.
        if (ConfigManager.isDebug()) {
            JwtDecoder.formatExpiration(JwtDecoder.getExpiration(token));
        }
    }

    /**
     * Returns info straight away in loading state, already carrying the queried username and
     * email; the availability result arrives later through its observers.
     */
    public LoginAvailabilityInfo checkLoginAvailability(final String username, final String email) {

        final LoginAvailabilityInfo info = new LoginAvailabilityInfo();
        info.setUsername(username);
        info.setEmail(email);
        // Loading is published before the call is enqueued, so observers see it ahead of any
        // result the callback publishes.
        info.setChangedAndNotifyObservers(Resource.loading());
        CheckLoginAvailabilityMutation mutation = CheckLoginAvailabilityMutation.builder()
            .email(email)
            .username(username)
            .build();

        // The cast lets requestHeaders be called on RealApolloCall. This request sends only the
        // correlation-id header, with no authentication.
        final GraphqlOperation operation = GraphqlOperation.CheckLoginAvailabilityMutation;
        ((RealApolloCall)client.mutate(mutation))
            .requestHeaders(getXCorrelationIdOnly())
            .enqueue(new ApolloCall.Callback<CheckLoginAvailabilityMutation.Data>() {
                @Override
                public void onResponse(Response<CheckLoginAvailabilityMutation.Data> response) {

                    // When the shared hasErrors check reports true, the callback stops here and
                    // leaves info's state to that helper; availability is not set on this path.
                    if (hasErrors(LOGTAG, response, operation, info)) {
                        return;
                    }
                    // With data present, the server's boolean becomes the availability, and
                    // success is published with info itself as the payload.
                    if (response.data() != null) {
                        boolean isAllowed = response.data().checkLoginAvailability();
                        info.setAvailability(isAllowed);
                        info.setChangedAndNotifyObservers(Resource.success(info));
                    } else {
                        // Null data here, like a transport failure below, forces availability to
                        // false before the shared handler runs, so these failed checks do not read
                        // as available.
                        info.setAvailability(false);
                        commonDataEqualsNullHandler(LOGTAG, operation, info);
                    }
                }
                @Override
                public void onFailure(ApolloException e) {
                    info.setAvailability(false);
                    commonOnFailureHandler(LOGTAG, e, operation, info);
                }
            });
        return info;
    }

    /**
     * Delegates straight to apiService; no request is sent from this repository.
     */
    public void invalidateToken(){
        apiService.invalidateToken();
    }

    
    /**
     * Sends the credentials with the captcha token and a fixed Android captcha source, then
     * returns info in loading state.
     */
    public AuthenticatedUserInfo login(final String emailOrUsername, final String password, final String captchaToken) {

        final AuthenticatedUserInfo info = new AuthenticatedUserInfo();
        info.setChangedAndNotifyObservers(Resource.loading());
        LoginMutation mutatation = LoginMutation.builder()
            .username(emailOrUsername)
            .password(password)
            .captchaToken(captchaToken)
            .captchaSource(CaptchaSource.RECAPTCHA_ANDROID)
            .build();

        final GraphqlOperation operation = GraphqlOperation.LoginMutation;
        ((RealApolloCall)client.mutate(mutatation))
            .requestHeaders(getXCorrelationIdOnly())
            .enqueue(new ApolloCall.Callback<LoginMutation.Data>() {
                @Override
                public void onResponse(Response<LoginMutation.Data> response) {

                    if (hasErrors(LOGTAG, response, operation, info)) return;
                    if (response.data() != null) {
                        // Non-null data with a null login field goes to the empty-response
                        // handler, a path separate from the null-data handler below.
                        LoginMutation.Login login = response.data().login();
                        if (login != null) {
                            new Gson().toJson(login);
                            // Copies the response fields into info. Info is then stored on
                            // apiService before success is published, so an observer reacting to
                            // success finds apiService already holding the user.
                            GsonUtil.copyInto(info, login);
                            new Gson().toJson(info);
                            apiService.setAuthenticatedUserInfo(info);
                            info.setChangedAndNotifyObservers(Resource.success(info));
                        } else {
                            commonEmptyResponseHandler(LOGTAG, operation, info);
                        }
                    } else {
                        commonDataEqualsNullHandler(LOGTAG, operation, info);
                    }
                }
                @Override
                public void onFailure(ApolloException e) {
                    commonOnFailureHandler(LOGTAG, e, operation, info);
                }
            });
        return info;
    }


    /**
     * Unlike login, this request carries only the authentication header, not the correlation id.
     */
    public LogoutInfo logout() {

        final LogoutInfo info = new LogoutInfo();
        info.setChangedAndNotifyObservers(Resource.loading());
        LogoutMutation mutation = LogoutMutation.builder().build();
        final GraphqlOperation operation = GraphqlOperation.LogoutMutation;
        ((RealApolloCall)client.mutate(mutation))
            .requestHeaders(getAuthenticationHeaderOnly())
            .enqueue(new ApolloCall.Callback<LogoutMutation.Data>() {
                @Override
                public void onResponse(Response<LogoutMutation.Data> response) {

                    if (hasErrors(LOGTAG, response, operation, info)) return;
                    if (response.data() != null) {
                        // This callback calls apiService.logout only when the server returns true.
                        final boolean loggedOut = response.data().logout();
                        // If logout was successful, also log out of the API service
                        if (loggedOut) {
                            apiService.logout();
                        }
                        // True and false results both end as a success resource; only the boolean
                        // on info tells them apart.
                        info.setSuccess(response.data().logout());
                        info.setChangedAndNotifyObservers(Resource.success(info));
                    } else {
                        commonDataEqualsNullHandler(LOGTAG, operation, info);
                    }
                }
                @Override
                public void onFailure(ApolloException e) {
                    commonOnFailureHandler(LOGTAG, e, operation, info);
                }
            });
        return info;
    }

    /**
     * Every RegistrationInfo field is handed to the mutation builder unchanged, together with the
     * captcha token and the fixed Android captcha source.
     */
    public RegistrationResponseInfo registerUser(RegistrationInfo registrationInfo, String captchaToken) {

        final RegistrationResponseInfo info = new RegistrationResponseInfo();
        info.setChangedAndNotifyObservers(Resource.loading());
        RegisterSimplifiedMutation mutation = RegisterSimplifiedMutation.builder()
            .username(registrationInfo.getUsername())
            .password(registrationInfo.getPassword())
            .email(registrationInfo.getEmail())
            .isTrial(registrationInfo.isTrial())
            .captchaToken(captchaToken)
            .captchaSource(CaptchaSource.RECAPTCHA_ANDROID)
            .planId(registrationInfo.getPlanId())
            .addons(registrationInfo.getAddons())
            .build();

        final GraphqlOperation operation = GraphqlOperation.LoginMutation;
        ((RealApolloCall)client.mutate(mutation))
            .requestHeaders(getXCorrelationIdOnly())
            .enqueue(new ApolloCall.Callback<RegisterSimplifiedMutation.Data>() {
                @Override
                public void onResponse(Response<RegisterSimplifiedMutation.Data> response) {
                    if (hasErrors(LOGTAG, response, operation, info)) {
                        return;
                    }
                    if (response.data() != null) {
                        // The response is copied into info as in login, but nothing is stored on
                        // apiService, so this call does not sign the new account in.
                        RegisterSimplifiedMutation.RegisterSimplified login = response.data().registerSimplified();
                        if (login != null) {
                            new Gson().toJson(login);
                            GsonUtil.copyInto(info, login);
                            new Gson().toJson(info);
                            info.setChangedAndNotifyObservers(Resource.success(info));
                        } else {
                            commonEmptyResponseHandler(LOGTAG, operation, info);
                        }
                    } else {
                        commonDataEqualsNullHandler(LOGTAG, operation, info);
                    }
                }
                @Override
                public void onFailure(ApolloException e) {
                    commonOnFailureHandler(LOGTAG, e, operation, info);
                }
            });
        return info;
    }


    /**
     * Uses the full authentication headers, unlike the correlation-id-only calls in this class.
     */
    public ActivationCodeResponse resendActivationCode() {

        final ActivationCodeResponse info = new ActivationCodeResponse();
        info.setChangedAndNotifyObservers(Resource.loading());
        ResendActivationCodeMutation mutation = ResendActivationCodeMutation.builder().build();

        final GraphqlOperation operation = GraphqlOperation.ResendActivationCodeMutation;
        ((RealApolloCall)client.mutate(mutation)).requestHeaders(getAuthenticationHeaders()).enqueue(new ApolloCall.Callback<ResendActivationCodeMutation.Data>() {
            @Override
            public void onResponse(Response<ResendActivationCodeMutation.Data> response) {

                if (hasErrors(LOGTAG, response, operation, info)) return;
                if (response.data() != null) {
                    // As in logout, a false result is still published as success; the success flag
                    // on info is what distinguishes it.
                    info.setSuccess(response.data().resendActivationCode());
                    info.setChangedAndNotifyObservers(Resource.success(info));
                } else {
                    commonDataEqualsNullHandler(LOGTAG, operation, info);
                }
            }
            @Override
            public void onFailure(ApolloException e) {
                commonOnFailureHandler(LOGTAG, e, operation, info);
            }
        });
        return info;
    }

    /**
     * Sends the given login string with the correlation-id header only, and returns info in
     * loading state.
     */
    public ResetPasswordCodeInfo resetPassword(String login) {

        final ResetPasswordCodeInfo info = new ResetPasswordCodeInfo();
        info.setChangedAndNotifyObservers(Resource.loading());
        SendResetPasswordCodeMutation mutation = SendResetPasswordCodeMutation.builder()
            .login(login)
            .build();

        final GraphqlOperation operation = GraphqlOperation.SendResetPasswordCodeMutation;
        ((RealApolloCall)client.mutate(mutation)).requestHeaders(getXCorrelationIdOnly()).enqueue(new ApolloCall.Callback<SendResetPasswordCodeMutation.Data>() {
            @Override
            public void onResponse(Response<SendResetPasswordCodeMutation.Data> response) {

                if (hasErrors(LOGTAG, response, operation, info)) return;
                if (response.data() != null) {
                    info.setSuccess(response.data().sendResetPasswordCode());
                    info.setChangedAndNotifyObservers(Resource.success(info));
                } else {
                    commonDataEqualsNullHandler(LOGTAG, operation, info);
                }
            }
            @Override
            public void onFailure(ApolloException e) {
                commonOnFailureHandler(LOGTAG, e, operation, info);
            }
        });
        return info;
    }

    public UpdateTokenInfo updateToken() {

        final UpdateTokenInfo info = new UpdateTokenInfo();
        // No loading state is published. When no authorization token is stored, info is returned
        // already in error and no request is sent.
        if (apiService.getAuthorizationToken() == null){
            info.setChangedAndNotifyObservers(Resource.error("jwt expired"));
            return info;
        }
        UpdateTokenMutation mutation = UpdateTokenMutation.builder().build();
        final GraphqlOperation operation = GraphqlOperation.UpdateTokenMutation;
        ((RealApolloCall)client.mutate(mutation)).requestHeaders(getAuthenticationHeaders()).enqueue(new ApolloCall.Callback<UpdateTokenMutation.Data>() {
            @Override
            public void onResponse(Response<UpdateTokenMutation.Data> response) {

                if (hasErrors(LOGTAG, response, operation, info)) return;
                if (response.data() != null) {
                    String token = response.data().updateToken();
                    // Non-null data with a null token goes to the empty-response handler. A token
                    // is debug-logged, stored only on info rather than on apiService, and then
                    // published as success.
                    if (token != null) {
                        logToken(token);
                        info.setUpdateToken(token);
                        info.setChangedAndNotifyObservers(Resource.success(info));
                    } else {
                        commonEmptyResponseHandler(LOGTAG, operation, info);
                    }
                } else {
                    commonDataEqualsNullHandler(LOGTAG, operation, info);
                }
            }
            @Override
            public void onFailure(ApolloException e) {
                commonOnFailureHandler(LOGTAG, e, operation, info);
            }
        });
        return info;
    }
}
