package com.telbevio.sdk;

import java.io.Serializable;

public final class SdkState implements Serializable {

    private static final long serialVersionUID = 1L;

    private int offerId;
    private String title;
    private String description;
    private String brand;
    private int countryCode;
    private int cityCode;
    private String imageUrl;
    private int clickCount = 0;
    private boolean active;
    private int viewCount = 0;
    private Long expiresAt;
    private int priority = -1;

    /**
     * @return the countryCode
     */
    public int getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode
     *            the countryCode to set
     */
    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return the cityCode
     */
    public int getCityCode() {
        return cityCode;
    }

    /**
     * @param cityCode
     *            the cityCode to set
     */
    public void setCityCode(int cityCode) {
        if (countryCode == Group.NONE.getCode()) {
            this.cityCode = Category.NONE.getCode();
        } else {
            this.cityCode = cityCode;
        }
    }

    /**
     * @return the clickCount
     */
    public int getClickCount() {
        return clickCount;
    }

    /**
     * @param clickCount
     *            the clickCount to set
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * @return the viewCount
     */
    public int getViewCount() {
        return viewCount;
    }

    /**
     * @param viewCount
     *            the viewCount to set
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * @return the offerId
     */
    public int getOfferId() {
        return offerId;
    }

    /**
     * @param offerId
     *            the offerId to set
     */
    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * @param brand
     *            the brand to set
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl
     *            the imageUrl to set
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @param priority
     *            the priority to set
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * @return the expiresAt
     */
    public Long getExpiresAt() {
        return expiresAt;
    }

    /**
     * @param expiresAt
     *            the expiresAt to set
     */
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active
     *            the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }

}
