// Stand-in for the push service SDK (not served here): the data a notification carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
