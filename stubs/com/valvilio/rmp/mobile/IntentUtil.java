/*
 * Stand-in of the rmp SDK's IntentUtil (not the real SDK): asks the PackageManager whether an
 * activity takes an intent.
 */
package com.valvilio.rmp.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtil {
    public static boolean isResolvable(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
