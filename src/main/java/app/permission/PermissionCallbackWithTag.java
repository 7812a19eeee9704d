/*
 * A permission callback that reports the outcome under a fixed tag through PermissionResults, then
 * finishes the host activity.
 */
package app.permission;

import com.byazt.al.PermissionCallback;
import com.byazt.al.PermissionResults;
import com.bytedance.msdk.api.activity.TTDelegateActivity;

public final class PermissionCallbackWithTag extends PermissionCallback {
   public final TTDelegateActivity activity;
   public final String tag;

   public PermissionCallbackWithTag(TTDelegateActivity activity, String tag) {
      this.activity = activity;
      this.tag = tag;
   }

   @Override
   public final void onGranted() {
      PermissionResults.notifyGranted(this.tag);
      // The result is delivered before finish on both grant and denial, so the activity closes
      // only after reporting.
      this.activity.finish();
   }

   @Override
   public final void onDenied(String permission) {
      PermissionResults.notifyDenied(this.tag, permission);
      this.activity.finish();
   }
}
