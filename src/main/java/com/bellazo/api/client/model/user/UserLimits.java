/*
 * Carries a user's account status, account type, membership start date, storage and bandwidth use
 * with their maxima, and per-album caps on media and subalbums. Plain getters and setters hold
 * each value. The one exception is the account type, which arrives as an integer code and is
 * stored as an AccountType.
 */
package com.bellazo.api.client.model.user;

import java.util.Date;

public class UserLimits {
    private String status;
    /**
     * Only set from an integer code, so it is null until setAccountType runs.
     */
    private AccountType accountType;
    private Date memberSince;
    /**
     * Current use sits beside maxStorage and maxBandwidth; nothing here compares the two.
     */
    private long curStorage;
    private long curBandwidth;
    private long maxStorage;
    private long maxBandwidth;
    private int maxAlbumMedia;
    private int maxAlbumSubalbums;

    public AccountType getAccountType() {
        return accountType;
    }

    /**
     * Converts the code through AccountType.fromInt: 4 gives PRO_ACCOUNT, while 42 matches no code
     * and falls back to NONFREE_ACCOUNT.
     */
    public void setAccountType(int accountType) {
        this.accountType = AccountType.fromInt(accountType);
    }

    public Date getMemberSince() {
        return memberSince;
    }

    public void setMemberSince(Date since) {
        this.memberSince = since;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCurStorage() {
        return curStorage;
    }

    public void setCurStorage(long cur) {
        this.curStorage = cur;
    }

    public long getMaxStorage() {
        return maxStorage;
    }

    public void setMaxStorage (long max) {
        this.maxStorage = max;
    }

    public long getCurBandwidth() {
        return curBandwidth;
    }

    public void setCurBandwidth(long cur) {
        this.curBandwidth = cur;
    }

    public long getMaxBandwidth() {
        return maxBandwidth;
    }

    public void setMaxBandwidth(long max) {
        this.maxBandwidth = max;
    }

    public int getMaxAlbumMedia() {
        return maxAlbumMedia;
    }

    public void setMaxAlbumMedia(int max) {
        this.maxAlbumMedia = max;
    }

    public int getMaxAlbumSubalbums() {
        return maxAlbumSubalbums;
    }

    public void setMaxAlbumSubalbums(int max) {
        this.maxAlbumSubalbums = max;
    }
}
