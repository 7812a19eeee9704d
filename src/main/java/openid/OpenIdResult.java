/*
 * One provider answer: the code, the value and its expiry, which default to 0, null and 0.
 */
package openid;

public class OpenIdResult {
    public String value;
    public long expiresAt;
    public int code;
}
