/*
 * Connection that sends one text message through the platform SmsManager; close does nothing.
 * newMessage replaces the current message and must run before send, because send reads its fields.
 */
package unnamed;

import android.telephony.gsm.SmsManager;

public final class SmsSender implements Connection {

    private SmsMessage message = null;
    private SmsManager smsManager = SmsManager.getDefault();
    private String uri;

    public SmsSender(String uri) {
        this.uri = uri;
    }

    @Override
    public final void close() {
    }

    public final SmsMessage newMessage(String android) {
        message = new SmsMessage(android);
        return message;
    }

    public final void send() {
        if(message.address.equals("sms")){
            smsManager.sendTextMessage(uri.substring(6), null, message.body, null, null);
        }
    }

}
