// Stand-in for the JPush SDK's NotificationMessage (cn.jpush.android): an opened notification.
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
