/*
 * Serializable bean that holds a user's account, OAuth token pair, subdomain, storage figures and
 * demographic fields, set and read through plain accessors. Two methods add logic.
 * isTermsOfServiceAcked reads only the offer field. isSameUser compares usernames. The class does
 * not override equals, so two User objects for the same account are still different objects to
 * collections; callers that mean the same account use isSameUser.
 */
package com.bellazo.api.service.model;

import java.io.Serializable;
import java.util.Date;

/** A user of the API: the account, its OAuth 1 token from the login, its per-user subdomain (the host its own requests go to) and the demographics the ad targeting reads. */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    /**
     * The token and its secret are stored separately as given; nothing here checks that both are
     * set together.
     */
    private String oauthToken;
    private String oauthTokenSecret;
    private String subdomain;
    private String albumUrl;
    private boolean premium;
    /**
     * Named isPublic, so its accessors are isPublic() and setPublic(boolean) rather than the usual
     * isIsPublic pair.
     */
    private boolean isPublic;
    /**
     * Both storage figures are plain ints stored as set; nothing here checks that used stays at or
     * below allowed.
     */
    private int megabytesAllowed;
    private int megabytesUsed;
    private String preferredPictureSize;
    private int totalPictures;
    private Date birthdate;
    /**
     * Stored independently of birthdate; no code here derives one from the other, so the two can
     * disagree.
     */
    private int age;
    private String postalCode;
    private String areaCode;
    private String gender;
    private String country;
    private String education;
    /**
     * The only input to isTermsOfServiceAcked; setting it to any non-empty text makes that method
     * return false.
     */
    private String offer;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }

    public void setOauthTokenSecret(String oauthTokenSecret) {
        this.oauthTokenSecret = oauthTokenSecret;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public int getMegabytesAllowed() {
        return megabytesAllowed;
    }

    public void setMegabytesAllowed(int megabytesAllowed) {
        this.megabytesAllowed = megabytesAllowed;
    }

    public int getMegabytesUsed() {
        return megabytesUsed;
    }

    public void setMegabytesUsed(int megabytesUsed) {
        this.megabytesUsed = megabytesUsed;
    }

    public String getPreferredPictureSize() {
        return preferredPictureSize;
    }

    public void setPreferredPictureSize(String preferredPictureSize) {
        this.preferredPictureSize = preferredPictureSize;
    }

    public int getTotalPictures() {
        return totalPictures;
    }

    public void setTotalPictures(int totalPictures) {
        this.totalPictures = totalPictures;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    /** The terms of use are acknowledged while no offer (a change of the terms) waits to be viewed. */
    public boolean isTermsOfServiceAcked() {
        // Both null and the empty string count as no offer. For example, offer "" gives true, and
        // offer "x" gives false.
        return offer == null || offer.length() == 0;
    }

    /** The same account: usernames are compared without regard to case. */
    public boolean isSameUser(User other) {
        // Returns false when other is null, when this username is null, or when other's username
        // is null, because equalsIgnoreCase(null) is false. For example, "ABC" and "abc" give
        // true.
        return other != null && username != null && username.equalsIgnoreCase(other.getUsername());
    }

}
