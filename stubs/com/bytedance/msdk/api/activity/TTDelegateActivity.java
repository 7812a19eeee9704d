// Stands in for the ad SDK's transparent delegate activity that asks for permissions.
package com.bytedance.msdk.api.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
