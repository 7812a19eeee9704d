/*
 * One lookup: given a Context, it returns the identifier as a string.
 */
package identity;

import android.content.Context;

/** A vendor's device identifier (OAID) source. */
public interface IdentityService {
    String getOaid(Context context);
}
