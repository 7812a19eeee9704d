/*
 * load reads the "utdid" key from the private "utdid" file. When the key is absent, it formats 12
 * SecureRandom bytes as lowercase hex and saves that. Every call wraps the id in a new
 * UtdidRecord.
 */
package utdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import model.UtdidRecord;

/** The device's UTDID, kept in preferences; made once (24 hex digits) when none is stored. */
public final class UtdidStore {
    public static UtdidRecord record;
    public static int mode;

    public static UtdidRecord load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[12];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // A negative byte prints unsigned, so -1 becomes "ff" and every byte gives exactly
                // two digits.
                sb.append(String.format("%02x", b));
            }
            utdid = sb.toString();
            prefs.edit().putString("utdid", utdid).apply();
        }
        UtdidRecord r = new UtdidRecord();
        r.utdid = utdid;
        return r;
    }
}
