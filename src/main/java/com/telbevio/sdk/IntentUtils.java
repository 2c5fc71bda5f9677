package com.telbevio.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import org.apache.commons.io.IOUtils;

import com.telbevio.sdk.locale.InflaterFactory;

/**
 * The SDK's helper for resources looked up by name in the application's package, the raw
 * resources copied to files, dialogs and links.
 */
public final class IntentUtils {

    public static final class IntentResolver {

        public static int getResourceId(Context context, String type, String name) {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }

        public static String getString(Context context, String name) {
            return context.getString(getResourceId(context, "string", name));
        }

        /** Copies in to out and closes both. */
        public static void copyStream(InputStream in, OutputStream out) throws IOException {
            try {
                IOUtils.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
        }

        /** Where the raw resource of that name is copied. */
        public static File getResourceFile(Context context, String name) {
            return new File(context.getFilesDir(), name);
        }

        public static String getFontPath(Context context, String name) {
            return getResourceFile(context, name).getPath();
        }

        public static boolean hasApiLevel(int level) {
            return Build.VERSION.SDK_INT >= level;
        }

        public static boolean isIntentAvailable(Context context, Intent intent) {
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        }

        /** Whether an installed application opens the URI, only default handlers if asked. */
        public static boolean canHandleUri(Context context, String uri, boolean defaultOnly) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            return !context.getPackageManager()
                    .queryIntentActivities(intent, defaultOnly ? PackageManager.MATCH_DEFAULT_ONLY : 0).isEmpty();
        }

        /** Opens the SDK's home screen, as a link in a widget's text does. */
        public static void openHomeScreen(Context context) {
            TelbeVio.displaySdkHomeScreen(context);
        }

        public static void openLink(Context context, String url) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        /** The registration on the SDK's website, in the browser. */
        public static void openRegistration(Context context) {
            openLink(context, RequestDispatcher.getBaseUrl() + "/register");
        }

        /** The picked index goes to the callback. */
        public static void showChoiceDialog(Context context, int titleId, String[] items, int checked,
                ResultCallback callback) {
            new AlertDialog.Builder(context).setTitle(titleId)
                    .setSingleChoiceItems(items, checked, new ItemPickListener(callback)).show();
        }

        /** TRUE or FALSE goes to the callback. */
        public static void showConfirmDialog(Context context, String title, String message,
                ResultCallback callback) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new ConfirmClickListener(callback))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener(callback)).show();
        }

        /** A dialog with the response's error text. */
        public static Dialog buildErrorDialog(Context context, BaseResponse response) {
            return new AlertDialog.Builder(context)
                    .setMessage(ErrorMessages.getErrorMessage(response.getErrorCode(), response.getErrorMessage(), context))
                    .setPositiveButton(android.R.string.ok, new DismissClickListener()).create();
        }

        public static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes)
                throws NoSuchMethodException {
            return type.getMethod(name, parameterTypes);
        }

        /** The factory that makes an inflater take its texts from the language pack. */
        public static LayoutInflater.Factory createFactory(Context context) {
            return new InflaterFactory(LayoutInflater.from(context));
        }
    }
}
