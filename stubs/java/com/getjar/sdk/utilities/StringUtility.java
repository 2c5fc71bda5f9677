// Stand-in for the GetJar SDK's string helper.
package com.getjar.sdk.utilities;

public final class StringUtility {

    private StringUtility() { }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
