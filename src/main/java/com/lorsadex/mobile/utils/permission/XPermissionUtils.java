/*
 * Permission requests: requestPermissions calls onPermissionGranted at once when all permissions
 * are held, otherwise it stores the listener, activity and request code in static fields and asks
 * for the missing ones. onRequestPermissionsResult matches the code, clears that state and reports
 * granted or denied.
 */
package com.lorsadex.mobile.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: grants at once what is held, asks for the rest and answers from the
 * activity's onRequestPermissionsResult (forwarded through ChituSDK).
 */
public class XPermissionUtils {

    /**
     * Only one request can be pending: a new request replaces the stored listener, activity and
     * code.
     */
    private static int mRequestCode = -1;
    private static Activity mActivity;
    private static OnPermissionListener mListener;

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // No state is stored here, so a later result for this code will be ignored.
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mActivity = activity;
        mListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another code, or when nothing is pending, are ignored.
        if (mListener == null || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mListener;
        Activity activity = mActivity;
        // Cleared before the listener is called, so the listener can start a new request.
        mListener = null;
        mActivity = null;
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as a denial.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // No rationale to show after a denial means the user chose "don't ask again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        // An empty result, as when the request is cancelled, is reported as a denial with no
        // permissions listed.
        if (denied.isEmpty() && permissions.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }
}
