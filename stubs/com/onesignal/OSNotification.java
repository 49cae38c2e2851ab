// Stand-in for the push service SDK (not served here): an opened notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
