/*
 * Plain mutable holder of one ad's plan and ad ids, timestamps and result codes.
 */
package unnamed;

public final class AdRecord {
    public String notifyType;
    public String planId;
    public String adId;
    public long clickTime;
    public long requestTime;
    public long responseTime;
    public long showTime;
    public int errorCode;
    public int resultCode;
}
