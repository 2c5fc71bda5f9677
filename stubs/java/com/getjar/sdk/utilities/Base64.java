// Stand-in for the GetJar SDK's Base64 helper, over the JDK's decoder.
package com.getjar.sdk.utilities;

public final class Base64 {

    private Base64() { }

    public static byte[] decode(String encoded) {
        return java.util.Base64.getMimeDecoder().decode(encoded);
    }
}
