/*
 * Holds the personal profile while a screen edits it, as a serializable bean with plain getters
 * and setters and no checks or links between fields. Country and city each appear twice, as a code
 * and as a position in the screen's list, and the caller must keep each pair in step.
 */
package com.telbevio.sdk;

import java.io.Serializable;

/**
 * The personal profile as the screen edits it: what the server gave, the user's changes, and the
 * positions of the picked country, city and language in their lists.
 */
public final class PersonalForm implements Serializable {
    /**
     * Set explicitly, so serialized copies still load after changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String email;
    private String name;
    private String firstName;
    private String lastName;
    /**
     * Starts at -1, the not-given value, whereas the other int fields start at 0.
     */
    private int gender = -1;
    /**
     * Stays null until setBirthday is called; the setter takes a primitive long, so it cannot put
     * null back.
     */
    private Long birthday;
    private int countryCode;
    private int cityCode;
    /**
     * The three list positions start at 0, so the first entry of each list counts as picked until
     * a setter changes it.
     */
    private int countryIndex;
    private int cityIndex;
    private int languageIndex;
    private boolean flagged;

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /** 0 female, 1 male, -1 not given. */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /** The country's code, Group.getCode(). */
    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    /** The city's code, Category.getCode(). */
    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public int getLanguageIndex() {
        return languageIndex;
    }

    public void setLanguageIndex(int languageIndex) {
        this.languageIndex = languageIndex;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
