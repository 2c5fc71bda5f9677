package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "services need repair" error.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
