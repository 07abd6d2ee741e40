/*
 * Names the GraphQL operations; AccountRepository tags each request with one of these constants
 * and passes it to the shared handlers it inherits.
 */
package com.bellazo.android.repository;

/**
 * The constants carry no fields; AccountRepository uses the nine from GetProfileQuery through
 * GetMigrationProgressStatisticQuery.
 */
public enum GraphqlOperation {
    RegisterMobileMutation,
    RegisterSimplifiedMutation,
    LoginMutation,
    UpdateTokenMutation,
    LogoutMutation,

    CheckLoginAvailabilityMutation,
    ResendActivationCodeMutation,
    SendResetPasswordCodeMutation,

    GetProfileQuery,
    VerifyEmailMutation,
    ChangePasswordMutation,

    GetSubscriptionQuery,
    GetSubscriptionPlansQuery,
    GetAllowedSubscriptionPlansQuery,
    UpdatePaymentMethodMutation,
    UpdateSubscriptionMutation,
    GetMigrationProgressStatisticQuery,

    GetSupportedFileTypesQuery,
    UpdateImageMutation,
    DeleteImagesMutation,
    GetUserTagsQuery,
    AddUserTagsMutation,
    GetSingleImageQuery,
    GetDirectLinksQuery,
    SearchQuery,
    MoveImagesMutation
}
