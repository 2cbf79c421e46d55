package com.lorsadex.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's own activities.
 */
public class BaseActvity extends FragmentActivity {
}
