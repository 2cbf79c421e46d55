/*
 * Checks whether given packages are installed by asking the package manager for their package
 * info.
 */
package com.lorsadex.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the wallet apps are installed.
 */
public class IsInstallApp {

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * Flags 0 is enough, since only whether the lookup succeeds matters.
     */
    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
