// Stands in for the wallet SDK's H5 pay activity.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
