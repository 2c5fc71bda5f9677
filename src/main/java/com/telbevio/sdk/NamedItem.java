package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Shared id and name under keys "i" and "n"; subclasses define equality.
 */
public abstract class NamedItem
{
    @SerializedName("i")
    public int id;
    @SerializedName("n")
    public String name;

    /** The name, as lists show an item. */
    @Override
    public String toString() {
        return name;
    }
}
