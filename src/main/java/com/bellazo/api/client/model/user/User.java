/*
 * Mutable Jackson bean for a user, made of plain getter and setter pairs. The exception is
 * affinity: its setter takes the int from the JSON and converts it with UserAffinityType.fromInt,
 * while its getter returns the enum. account and stats are nested objects and stay null when the
 * reply omits them, for example when the "a" parameter wasn't sent.
 */
package com.bellazo.api.client.model.user;

/**
 * A user as the API returns it (users/{username}); the account and affinity parts come only when
 * asked for with the "a" parameter.
 */
public class User {

    private String id;
    /**
     * Primitive short, so an absent silo reads as 0 rather than null.
     */
    private short silo;
    private String username;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String gender;
    /**
     * Boxed, so a missing age stays null and can be told apart from 0.
     */
    private Integer age;
    private String postalCode;
    private String country;
    private UserLimits account;
    private UserAffinityType affinity;
    private UserStats stats;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public short getSilo() {
        return silo;
    }

    public void setSilo(short silo) {
        this.silo = silo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public UserLimits getAccount() {
        return account;
    }

    public void setAccount(UserLimits account) {
        this.account = account;
    }

    public UserAffinityType getAffinity() {
        return affinity;
    }

    /**
     * The setter takes the raw int while the getter returns the enum, so Jackson writes the enum
     * form out but reads an int in. Whatever fromInt returns for a given code is stored as it is.
     */
    public void setAffinity(int affinity) {
        this.affinity = UserAffinityType.fromInt(affinity);
    }

    public UserStats getStats() {
        return stats;
    }

    public void setStats(UserStats stats) {
        this.stats = stats;
    }
}
