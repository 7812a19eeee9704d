/*
 * A permission callback that handles grant and denial the same way: it logs the outcome, hands a
 * new l_2(2) task to TaskRunner and finishes the host activity.
 */
package app.permission;

import androidx.emoji2.text.l_2;

import com.byazt.al.PermissionCallback;
import com.byazt.kgt.Logger;
import com.byazt.kgt.TaskRunner;
import com.bytedance.msdk.api.activity.TTDelegateActivity;

public final class PhoneStatePermissionCallback extends PermissionCallback {
   public final TTDelegateActivity activity;

   public PhoneStatePermissionCallback(TTDelegateActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onGranted() {
      Logger.debug("TMe", "-------=----- onGranted");
      // The same task runs on both outcomes, so what follows the prompt does not depend on the
      // answer.
      TaskRunner.run(new l_2(2));
      this.activity.finish();
   }

   @Override
   public final void onDenied(String permission) {
      Logger.debug("TMe", "-------=----- onDenied: " + String.valueOf(permission));
      TaskRunner.run(new l_2(2));
      this.activity.finish();
   }
}
