/*
 * Holds a message body plus the string passed at creation, which SmsSender.send compares with
 * "sms".
 */
package unnamed;

public final class SmsMessage {
    String body;
    String address;

    public SmsMessage(String android) {
        address = android;
    }

    public final void setBody(String string) {
        body = string;
    }
}
