/*
 * Specialises a preference entry by an integer kind that picks its default value, its
 * SharedPreferences type and its fallback on read. Kinds with no branch in a switch fall through
 * to PrefProperty, which treats the value as a string, so a kind must be handled the same way
 * across defaultValue, read and write.
 */
package app.analyse;

import android.content.SharedPreferences;

import cn.gravity.android.utils.DeviceIdUtils;

import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class TypedPref extends PrefProperty {

    /**
     * Kinds 0 and 3 are stored as strings, 6, 7 and 20 to 22 as booleans, 8 and 9 as ints, 16 as a
     * long, and any other kind as a plain string.
     */
    public final int kind;

    public TypedPref(FutureTask task) {
        // Kind 17 matches no branch, so this entry reads and writes as a plain string defaulting
        // to null.
        super(task, "loginID");
        this.kind = 17;
    }

    public TypedPref(Future src, String name, int type) {
        super(src, name);
        this.kind = type;
    }

    @Override
    public Object defaultValue() {
        switch (kind) {
        case 0:
            return DeviceIdUtils.randomDeviceId();
        case 1:
            return UUID.randomUUID().toString();
        case 3:
            return new JSONObject();
        case 16:
            return 0L;
        default:
            return super.defaultValue();
        }
    }

    @Override
    public void write(SharedPreferences.Editor editor, Object value) {
        switch (kind) {
        case 0:
            editor.putString((String) key, (String) value);
            editor.apply();
            break;
        case 3: {
            // A null JSON value writes a null string rather than throwing.
            String json = value == null ? null : ((JSONObject) value).toString();
            editor.putString((String) key, json);
            editor.apply();
            break;
        }
        case 6:
            // Boolean, Integer and Long kinds unbox the value, so null throws NullPointerException
            // and a value of another type throws ClassCastException.
            editor.putBoolean((String) key, (Boolean) value);
            editor.apply();
            break;
        case 7:
            editor.putBoolean((String) key, (Boolean) value);
            editor.apply();
            break;
        case 8:
            editor.putInt((String) key, (Integer) value);
            editor.apply();
            break;
        case 9:
            editor.putInt((String) key, (Integer) value);
            editor.apply();
            break;
        case 16:
            editor.putLong((String) key, (Long) value);
            editor.apply();
            break;
        case 20:
            editor.putBoolean((String) key, (Boolean) value);
            editor.apply();
            break;
        case 21:
            editor.putBoolean((String) key, (Boolean) value);
            editor.apply();
            break;
        case 22:
            editor.putBoolean((String) key, (Boolean) value);
            editor.apply();
            break;
        default:
            super.write(editor, value);
            break;
        }
    }

    @Override
    public void read(SharedPreferences prefs) {
        switch (kind) {
        case 0:
            value = prefs.getString((String) key, "");
            break;
        case 3: {
            String json = prefs.getString((String) key, null);
            if (json == null) {
                // A missing key persists an empty object, so later reads find "{}".
                store(new JSONObject());
            } else {
                try {
                    value = new JSONObject(json);
                } catch (JSONException e) {
                    // On malformed JSON the cached value is left as it was, which is null if
                    // nothing was read or stored before.
                    e.printStackTrace();
                }
            }
            break;
        }
        case 6:
            value = prefs.getBoolean((String) key, false);
            break;
        case 7:
            // Kind 7 defaults to true when absent; the other boolean kinds default to false.
            value = prefs.getBoolean((String) key, true);
            break;
        case 8:
            value = prefs.getInt((String) key, 20);
            break;
        case 9:
            value = prefs.getInt((String) key, 15000);
            break;
        case 16:
            value = prefs.getLong((String) key, 0L);
            break;
        case 20:
            value = prefs.getBoolean((String) key, false);
            break;
        case 21:
            value = prefs.getBoolean((String) key, false);
            break;
        case 22:
            value = prefs.getBoolean((String) key, false);
            break;
        default:
            super.read(prefs);
            break;
        }
    }
}
