package com.bellazo.api.client.model.user;

/**
 * <c/>AccountType</c> models the account type in the Photobucket API.
 */
public enum AccountType {
    /**
     * represents a free account
     */
    FREE_ACCOUNT(0),
    /**
     * represents a QA account
     */
    QA_ACCOUNT(1),
    /**
     * represents a dev account
     */
    DEV_ACCOUNT(2),
    /**
     * represents a mobile upload account
     */
    MOBILE_UPLOAD(3),
    /**
     * represents a PRO account
     */
    PRO_ACCOUNT(4),
    /**
     * represents a business PRO account
     */
     BUSINESS_PRO(5),
    /**
     * represents a cease & desist account
     */
    CEASE_DESIST(6),
    /**
     * represents an internal account
     */
    INTERNAL(7),
    /**
     * Codes must stay unique, because fromInt returns the first constant whose code matches.
     */
    PLUS20(8),
    PLUS50(9),
    PLUS100(10),
    PLUS200(11),
    BRAND(12),
    PLUS500(13),
    PLUS20_LEGACY_PRO(14),
    BRAND_HASHTAG(15),
    NO_ADS(16),
    /**
     * represents a paid account but one that cannot be identified
     */
    NONFREE_ACCOUNT(99);

    private int code;

    AccountType(int c) {
        this.code = c;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Any code not listed, such as 17 or -1, maps to NONFREE_ACCOUNT rather than failing. An
     * unknown code therefore reads as a paid account, never as FREE_ACCOUNT.
     */
    public static AccountType fromInt(int c) {
        for (AccountType accountType : AccountType.values())
            if (accountType.getCode() == c)
                return accountType;

        // Default to the paid, but unknown non-free account
        return NONFREE_ACCOUNT;
    }
}
