/*
 * selectionArg starts as "oaid", and expiresAt of 0 marks the cached value as expired.
 */
package openid;

/** The last OAID read from the open-id provider and when it expires. */
public class OpenIdCache {
    public String value;
    public long expiresAt;
    public String selectionArg = "oaid";
}
