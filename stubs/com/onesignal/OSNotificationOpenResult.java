// Stand-in for the push service SDK (not served here): what the app is told when a notification is opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
