/*
 * A content entry that Gson fills from keys "i", "t", "di" and "ti"; getters expose the id, title
 * and thumbnail URL.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

public class ContentItem
{
    @SerializedName("i")
    int id;
    @SerializedName("t")
    String title;
    @SerializedName("di")
    int dataId;
    @SerializedName("ti")
    String thumbUrl;

    public final int getId()
    {
        return id;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getThumbUrl()
    {
        return thumbUrl;
    }
}
