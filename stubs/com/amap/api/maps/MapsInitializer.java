/*
 * Stand-in for the AMap SDK's privacy switches (the AMap SDK is not served by the registry). It
 * keeps whether the user agreed; the location client refuses to start until then.
 */
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    private static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
