package com.bellazo.api.client.model.user;

/**
 * <c/>UserAffinityType</c> models the user's affinities in the Photobucket API.
 */
public enum UserAffinityType {
    /**
     * represents photobucket
     */
    PHOTOBUCKET(0),
    /**
     * represents aol
     */
    AOL(1);

    private int code;

    UserAffinityType(int c) {
        this.code = c;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Any unmatched code, such as 5, falls back to PHOTOBUCKET rather than failing.
     */
    public static UserAffinityType fromInt(int c) {
        for (UserAffinityType accountType : UserAffinityType.values())
            if (accountType.getCode() == c)
                return accountType;

        return PHOTOBUCKET;
    }
}
