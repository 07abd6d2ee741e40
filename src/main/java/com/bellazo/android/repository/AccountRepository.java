/*
 * Runs the account GraphQL calls: profile, password change, email verification, subscription and
 * plan queries, payment and subscription updates, and migration progress. Each public method
 * creates an observable model object, marks it loading, enqueues an Apollo call with the
 * authentication headers and returns the object at once. The callback later fills the object and
 * marks it success, or hands it to the inherited failure, error, empty-response and null-data
 * handlers. Only the profile is cached: mutex guards inflight, latest and timestamp, so
 * getUserProfile can serve a recent result, join a running request or start a new one.
 */
package com.bellazo.android.repository;

import android.util.Log;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloMutationCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.internal.RealApolloCall;
import com.google.gson.Gson;
import com.bellazo.android.ChangePasswordMutation;
import com.bellazo.android.GetAllowedSubscriptionPlansQuery;
import com.bellazo.android.GetMigrationProgressStatisticQuery;
import com.bellazo.android.GetProfileQuery;
import com.bellazo.android.GetSubscriptionPlansQuery;
import com.bellazo.android.GetSubscriptionQuery;
import com.bellazo.android.UpdatePaymentMethodMutation;
import com.bellazo.android.UpdateSubscriptionMutation;
import com.bellazo.android.VerifyEmailMutation;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.MigrationProgressStatisticInfo;
import com.bellazo.android.model.SubscriptionInfo;
import com.bellazo.android.model.SubscriptionPlanCollection;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.model.VerifiedEmailInfo;
import com.bellazo.android.net.ApiService;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.util.GsonUtil;

import java.util.List;


public final class AccountRepository extends BaseRepository {

    /**
     * Profile results younger than this many milliseconds are served from latest without a new
     * request.
     */
    private static final long AGE_LIMIT = 5 * 1000;                           // 5 seconds
    private static final String LOGTAG = ConfigManager.buildTag(AccountRepository.class);
    /**
     * The profile object of the request currently running, or null when none is running; set and
     * cleared by _getUserProfile and its callbacks.
     */
    private UserProfileInfo inflight;
    /**
     * The last profile that loaded successfully; it is null before the first success and again
     * after a failed request.
     */
    private UserProfileInfo latest;

    /**
     * Guards inflight, latest and timestamp between getUserProfile and the Apollo callbacks.
     */
    private final Object mutex = new Object();
    /**
     * Time in milliseconds of the last successful profile load; it stays 0 until then, which makes
     * any age exceed AGE_LIMIT.
     */
    private long timestamp = 0L;

    public AccountRepository(ApiService apiService, AnalyticsProvider analyticsProvider) {
        super(apiService, analyticsProvider);
    }

    /**
     * Starts a profile fetch for the login username and records its object in inflight. Only
     * getUserProfile calls it, and it does so while holding mutex.
     */
    private UserProfileInfo _getUserProfile() {
        GraphqlOperation operation = GraphqlOperation.GetProfileQuery;
        // Assigned to the field before enqueueing, so a later getUserProfile call returns this
        // same object instead of starting another request.
        UserProfileInfo volatileData = inflight = new UserProfileInfo();
        // Passes Resource.loading() before enqueueing, so the object already carries that state
        // when it is returned.
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        client
                .query(
                        GetProfileQuery
                                .builder()
                                .username(apiService.getLoginUsername())
                                .build())
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<GetProfileQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        // Captured before the fields are cleared, so the failure handler still
                        // receives this request's object.
                        UserProfileInfo _inflight = inflight;
                        synchronized (mutex) {
                            // Clearing latest as well as inflight makes the next getUserProfile
                            // start a fresh request instead of serving an older profile.
                            latest = null;
                            inflight = null;
                        }
                        commonOnFailureHandler(LOGTAG, e, operation, _inflight);
                    }

                    @Override
                    public void onResponse(Response<GetProfileQuery.Data> response) {
                        // A response with errors drops the cache in the same way as a transport
                        // failure.
                        if (hasErrors(LOGTAG, response, operation, inflight)) {
                            synchronized (mutex) {
                                latest = null;
                                inflight = null;
                            }
                            return;
                        }
                        GetProfileQuery.Data data = response.data();
                        if (data != null) {
                            GetProfileQuery.GetProfile profile = data.getProfile();
                            if (profile != null) {
                                new Gson().toJson(profile);
                                GsonUtil.copyInto(inflight, profile);
                                new Gson().toJson(inflight);
                                // Publishing success, stamping the time and moving inflight to
                                // latest all happen under one lock. A concurrent getUserProfile
                                // therefore sees either the running request or the fresh result,
                                // never neither.
                                synchronized (mutex) {
                                    inflight.setChangedAndNotifyObservers(Resource.success());
                                    timestamp = System.currentTimeMillis();
                                    latest = inflight;
                                    inflight = null;
                                }
                            } else {
                                Log.e(LOGTAG, "_getUserProfile(): profileData==null");
                                // A response with data but no profile is treated as empty: the
                                // cache is cleared and the object goes to the empty-response
                                // handler.
                                UserProfileInfo _inflight = inflight;
                                synchronized (mutex) {
                                    latest = null;
                                    inflight = null;
                                }
                                commonEmptyResponseHandler(LOGTAG, operation, _inflight);
                            }
                        } else {
                            Log.e(LOGTAG, "_getUserProfile(): data==null");
                            UserProfileInfo _inflight = inflight;
                            synchronized (mutex) {
                                latest = null;
                                inflight = null;
                            }
                            commonDataEqualsNullHandler(LOGTAG, operation, _inflight);
                        }
                    }
                });

        // Every reset of inflight happens inside synchronized(mutex), which the caller holds here,
        // so a callback on another thread cannot clear the field before it is returned.
        return inflight;
    }

    /**
     * Submits the password change and returns a SuccessInfo that starts in the loading state and
     * is filled later from the mutation's result.
     */
    public SuccessInfo changePassword(String currentPassword, String newPassword, String confirmNewPassword) {
        GraphqlOperation operation = GraphqlOperation.ChangePasswordMutation;
        SuccessInfo volatileData = new SuccessInfo();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        ApolloMutationCall call = client
                .mutate(ChangePasswordMutation
                        .builder()
                        .currentPassword(currentPassword)
                        .newPassword(newPassword)
                        .confirmNewPassword(confirmNewPassword)
                        .build());
        ((RealApolloCall) call)
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<ChangePasswordMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        // Transport failures go to the shared handler along with the same object
                        // the caller already holds.
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<ChangePasswordMutation.Data> response) {
                        // When hasErrors returns true the callback stops here, leaving
                        // volatileData in whatever state hasErrors left it.
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        ChangePasswordMutation.Data data = response.data();
                        if (data != null) {
                            // The mutation's result becomes the success flag. Unlike the other
                            // methods, the success resource here wraps volatileData itself.
                            volatileData.setSuccess(data.changePassword());
                            new Gson().toJson(volatileData);
                            volatileData.setChangedAndNotifyObservers(Resource.success(volatileData));
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

    /**
     * Fetches the allowed subscription plans into a SubscriptionPlanCollection that fills in once
     * the query returns.
     */
    public SubscriptionPlanCollection getAllowedSubscriptionPlans() {
        GraphqlOperation operation = GraphqlOperation.GetAllowedSubscriptionPlansQuery;
        SubscriptionPlanCollection volatileData = new SubscriptionPlanCollection();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        client
                .query(
                        GetAllowedSubscriptionPlansQuery
                                .builder()
                                .build())
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<GetAllowedSubscriptionPlansQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<GetAllowedSubscriptionPlansQuery.Data> response) {
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        GetAllowedSubscriptionPlansQuery.Data data = response.data();
                        if (data != null) {
                            // Each returned plan is copied into a new SubscriptionPlanInfo and
                            // added; an empty list still ends in success with an empty collection.
                            for (GetAllowedSubscriptionPlansQuery.GetAllowedSubscriptionPlan subscriptionPlan : data.getAllowedSubscriptionPlans()) {
                                new Gson().toJson(subscriptionPlan);
                                SubscriptionPlanInfo plan = GsonUtil.copy(subscriptionPlan, SubscriptionPlanInfo.class);
                                new Gson().toJson(plan);
                                volatileData.add(plan);
                            }
                            // Success is signalled once, after every plan has been added, so
                            // observers see the full list.
                            volatileData.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

    /**
     * Fetches the migration statistic: total and processed image counts and a status.
     */
    public MigrationProgressStatisticInfo getMigrationProgress() {
        GraphqlOperation operation = GraphqlOperation.GetMigrationProgressStatisticQuery;
        MigrationProgressStatisticInfo volatileData = new MigrationProgressStatisticInfo();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        client
                .query(
                        GetMigrationProgressStatisticQuery
                                .builder()
                                .build())
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<GetMigrationProgressStatisticQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<GetMigrationProgressStatisticQuery.Data> response) {
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        GetMigrationProgressStatisticQuery.Data data = response.data();
                        if (data != null) {
                            // A null statistic still reports success, leaving the counts and
                            // status as the new object had them.
                            if (data.getMigrationProgressStatistic() != null) {
                                volatileData.setTotalImagesCount(data.getMigrationProgressStatistic().totalImagesCount());
                                volatileData.setProcessedImagesCount(data.getMigrationProgressStatistic().processedImagesCount());
                                volatileData.setStatus(data.getMigrationProgressStatistic().status());
                            }
                            volatileData.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

    /**
     * Fetches the current subscription into a SubscriptionInfo that GsonUtil.copyInto fills from
     * the response.
     */
    public SubscriptionInfo getSubscription() {
        GraphqlOperation operation = GraphqlOperation.GetSubscriptionQuery;
        SubscriptionInfo volatileData = new SubscriptionInfo();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        client
                .query(GetSubscriptionQuery
                        .builder()
                        .build())
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<GetSubscriptionQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<GetSubscriptionQuery.Data> response) {
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        GetSubscriptionQuery.Data data = response.data();
                        if (data != null) {
                            GetSubscriptionQuery.GetSubscription subscription = data.getSubscription();
                            new Gson().toJson(subscription);
                            GsonUtil.copyInto(volatileData, subscription);
                            new Gson().toJson(volatileData);
                            volatileData.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

    /**
     * Same flow as getAllowedSubscriptionPlans, but for the full plan list from
     * GetSubscriptionPlansQuery.
     */
    public SubscriptionPlanCollection getSubscriptionPlans() {
        GraphqlOperation operation = GraphqlOperation.GetSubscriptionPlansQuery;
        SubscriptionPlanCollection volatileData = new SubscriptionPlanCollection();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        client
                .query(GetSubscriptionPlansQuery
                        .builder()
                        .build())
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<GetSubscriptionPlansQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<GetSubscriptionPlansQuery.Data> response) {
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        GetSubscriptionPlansQuery.Data data = response.data();
                        if (data != null) {
                            for (GetSubscriptionPlansQuery.GetSubscriptionPlan subscriptionPlan : data.getSubscriptionPlans()) {
                                new Gson().toJson(subscriptionPlan);
                                SubscriptionPlanInfo plan = GsonUtil.copy(subscriptionPlan, SubscriptionPlanInfo.class);
                                new Gson().toJson(plan);
                                volatileData.add(plan);
                            }
                            volatileData.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

    /**
     * Picks one of three routes under mutex: a success-marked copy of latest if it is younger than
     * AGE_LIMIT, the running request's object if one exists, or a newly started request. For
     * example, with timestamp at 1000 ms, a call at 4000 ms (age 3000) gets the cached copy, while
     * a call at 7000 ms (age 6000) joins or starts a request.
     */
    public UserProfileInfo getUserProfile() {
        UserProfileInfo result;

        synchronized (mutex) {
            long age = System.currentTimeMillis() - timestamp;
            UserProfileInfo data = latest;

            if (null != data && (age < AGE_LIMIT)) {
                // latest itself is not handed out; each caller gets its own shallow copy marked
                // success.
                data = data.shallowCopy();
                data.setChangedAndNotifyObservers(Resource.success());
                result = data;
            } else if (null != inflight) {
                result = inflight;
            } else {
                // Called with mutex held, which keeps the returned inflight from being cleared by
                // a callback first.
                result = _getUserProfile();
            }

            return result;
        }
    }

    /**
     * Sends the payment-method nonce and reports the mutation's result as a SuccessInfo flag.
     */
    public SuccessInfo updatePaymentMethod(String nonce) {
        GraphqlOperation operation = GraphqlOperation.UpdatePaymentMethodMutation;
        SuccessInfo volatileData = new SuccessInfo();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        ApolloMutationCall call = client
                .mutate(UpdatePaymentMethodMutation
                        .builder()
                        .nonce(nonce)
                        .build());
        ((RealApolloCall) call)
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<UpdatePaymentMethodMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<UpdatePaymentMethodMutation.Data> response) {
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        UpdatePaymentMethodMutation.Data data = response.data();
                        if (data != null) {
                            volatileData.setSuccess(data.updatePaymentMethod());
                            new Gson().toJson(volatileData);
                            volatileData.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

    /**
     * Changes the subscription to planID with the trial flag, promo code and add-ons. The returned
     * SubscriptionPlanInfo is filled from the updated subscription the server sends back.
     */
    public SubscriptionPlanInfo updateSubscription(String planID, Boolean isTrial, String promoCode, List<String> addons) {
        GraphqlOperation operation = GraphqlOperation.UpdateSubscriptionMutation;
        SubscriptionPlanInfo volatileData = new SubscriptionPlanInfo();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        ApolloMutationCall call = client
                .mutate(UpdateSubscriptionMutation
                        .builder()
                        .planId(planID)
                        .isTrial(isTrial)
                        .promocode(promoCode)
                        .addons(addons)
                        .build());
        ((RealApolloCall) call)
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<UpdateSubscriptionMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<UpdateSubscriptionMutation.Data> response) {
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        UpdateSubscriptionMutation.Data data = response.data();
                        if (data != null) {
                            UpdateSubscriptionMutation.UpdateSubscription subscriptionPlan = data.updateSubscription();
                            new Gson().toJson(subscriptionPlan);
                            GsonUtil.copyInto(volatileData, subscriptionPlan);
                            new Gson().toJson(volatileData);
                            volatileData.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

    /**
     * Submits the email verification code; the returned VerifiedEmailInfo is filled from the
     * verifyEmail payload.
     */
    public VerifiedEmailInfo verifyEmail(String code) {
        GraphqlOperation operation = GraphqlOperation.VerifyEmailMutation;
        VerifiedEmailInfo volatileData = new VerifiedEmailInfo();
        volatileData.setChangedAndNotifyObservers(Resource.loading());
        ApolloMutationCall call = client
                .mutate(VerifyEmailMutation
                        .builder()
                        .code(code)
                        .build());
        ((RealApolloCall) call)
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<VerifyEmailMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        commonOnFailureHandler(LOGTAG, e, operation, volatileData);
                    }

                    @Override
                    public void onResponse(Response<VerifyEmailMutation.Data> response) {
                        if (hasErrors(LOGTAG, response, operation, volatileData)) return;
                        VerifyEmailMutation.Data data = response.data();
                        if (data != null) {
                            VerifyEmailMutation.VerifyEmail errorBody = data.verifyEmail();
                            // A null payload goes to the empty-response handler instead of
                            // reporting success.
                            if (errorBody != null) {
                                new Gson().toJson(errorBody);
                                GsonUtil.copyInto(volatileData, errorBody);
                                new Gson().toJson(volatileData);
                                volatileData.setChangedAndNotifyObservers(Resource.success());
                            } else {
                                commonEmptyResponseHandler(LOGTAG, operation, volatileData);
                            }
                        } else {
                            commonDataEqualsNullHandler(LOGTAG, operation, volatileData);
                        }
                    }
                });

        return volatileData;
    }

}
