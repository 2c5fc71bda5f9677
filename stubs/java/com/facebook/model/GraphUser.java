/*
 * Stand-in for the Facebook Android SDK 3.x GraphUser: the fields of a Graph API user.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getName();

    String getFirstName();

    String getLastName();

    String getBirthday();
}
