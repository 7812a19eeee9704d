/*
 * Plain holder of the report's fields: success defaults to false, and every string stays null
 * until set.
 */
package model;

/** The wallet's device report answer as the app keeps it. */
public class ReportResult {
    public boolean success;
    public String resultCode;
    public String apseDegrade;
    public String apdid;
    public String apdidToken;
    public String dynamicKey;
    public String timeInterval;
    public String webrtcUrl;
    public String extraData;
    public String drmSwitchFirst;
    public String drmSwitchThird;
}
