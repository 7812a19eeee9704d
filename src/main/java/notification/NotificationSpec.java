/*
 * Collects a local notification's fields for NotificationBuilder to read. The bare Notification
 * stores when, icon and flags, while title, text, intent, color and large icon have fields of
 * their own. The static helpers cap text length and shrink large icons on older releases.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

/**
 * 本地通知的内容（NotificationCompat.Builder的字段），由NotificationBuilder转换为系统的Notification.Builder
 */
public class NotificationSpec {
    /** NotificationCompat限制标题和正文的最大长度 */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public IconCompat largeIcon;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;

    public NotificationSpec(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Text of 6000 characters becomes its first 5120, while null and shorter text come back
     * unchanged.
     */
    public static CharSequence limitText(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** API 27以下把大图标缩小到通知允许的最大尺寸 */
    public static Bitmap reduceLargeIconSize(Context context, Bitmap icon) {
        if (icon == null || Build.VERSION.SDK_INT >= 27) {
            return icon;
        }
        Resources res = context.getResources();
        int maxWidth = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
        int maxHeight = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
        // An icon already within both limits is returned as the same object, with no copy.
        if (icon.getWidth() <= maxWidth && icon.getHeight() <= maxHeight) {
            return icon;
        }
        // Scaling by the smaller ratio keeps the aspect. For a 200x100 icon with limits 64x64,
        // min(0.32, 0.64) gives 0.32 and a 64x32 result. Math.max keeps a zero side from dividing
        // by zero.
        double scale = Math.min(maxWidth / (double) Math.max(1, icon.getWidth()),
                maxHeight / (double) Math.max(1, icon.getHeight()));
        // Rounding up keeps any nonzero side at 1 px or more, and filtering smooths the scaled
        // result.
        return Bitmap.createScaledBitmap(icon, (int) Math.ceil(icon.getWidth() * scale),
                (int) Math.ceil(icon.getHeight() * scale), true);
    }
}
