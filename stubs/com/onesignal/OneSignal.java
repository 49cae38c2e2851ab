// Stand-in for the push service SDK (not served here): keeps tags and hands opened notifications to the app.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    private static final Map<String, String> tags = new HashMap<>();
    private static NotificationOpenedHandler openedHandler;

    public static void init(Context context, NotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static void getTags(GetTagsHandler handler) {
        // Answers inside the call with the tags sent in this process, rather than fetching them
        // from the service.
        handler.tagsAvailable(new JSONObject(tags));
    }

    /** The service side: the user opened a notification carrying this data. */
    public static void openNotification(JSONObject additionalData) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.additionalData = additionalData;
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        handler.notificationOpened(result);
    }
}
