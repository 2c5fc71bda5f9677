/*
 * Stand-in for Google Play services' "services need repair" error.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
