package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;

import com.telbevio.sdk.activity.EntryActivity;
import com.telbevio.sdk.ui.*;

/**
 * The SDK's public API.
 */
public final class TelbeVio {

    /**
     * What initialisation gives back to the host application.
     */
    public interface SdkInitializer {
        boolean wasInitialized();

        void onLowMemory();
    }

    public interface OnSdkInitializerListener {
        void onSdkInitCompleted(boolean status);
    }

    private TelbeVio() {
    }

    /**
     * Initialises the SDK from an application that does not start it itself. A second call throws
     * IllegalArgumentException.
     */
    public static SdkInitializer externalInitialize(Context context, OnSdkInitializerListener listener) {
        return SdkCore.getInstance().init(context, listener);
    }

    /** True when a user has signed in. */
    public static boolean isAuthorized() {
        return UserManager.getInstance().isLoggedIn();
    }

    /** The SDK's home screen. */
    public static Class<?> getEntryActivityClass() {
        return EntryActivity.class;
    }

    public static void displaySdkHomeScreen(Context context) {
        context.startActivity(new Intent(context, getEntryActivityClass()));
    }

    /** Adds points and play time; they are sent when the interval allows and a user is signed in. */
    public static boolean sendPoints(int points, int time) {
        return RequestDispatcher.getInstance().sendPoints(points, time, null);
    }

    /** Sends an amount spent in a currency when a user is signed in. */
    public static boolean sendMoneyStatistics(String currency, double amount) {
        return RequestDispatcher.getInstance().sendAms(currency, amount, null);
    }

    /** The points of the cached profile, -1 when there is none. */
    public static int getPoints() {
        GetProfileResponse profile = UserManager.getInstance().loadProfile();
        return profile != null ? profile.getPoints() : -1;
    }

    /** A bar of that type to add to the game's screen. */
    public static AbstractBar createBar(Context context, ZeeBarType type) {
        return type == ZeeBarType.TOP ? new BarTop(context) : type == ZeeBarType.BOTTOM ? new BarBottom(context) : new BarLevel(context);
    }
}
