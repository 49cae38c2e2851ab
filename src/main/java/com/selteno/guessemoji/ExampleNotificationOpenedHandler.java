/*
 * Handles a tapped OneSignal notification by opening the menu screen. When the notification's
 * extra data carries a positive gift, that many coins are added to the stored user info before the
 * menu starts, and the gift also travels on as an intent extra.
 */
package com.selteno.guessemoji;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.selteno.guessemoji.model.UserInfo;
import com.selteno.guessemoji.utils.UserInfoHelper;

import org.json.JSONObject;

class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private Context context;

    public ExampleNotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Intent intent = new Intent(context, MenuActivity.class);
        // NEW_TASK is needed when the held context is not an Activity; REORDER_TO_FRONT brings a
        // running MenuActivity forward instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_NEW_TASK);
        OSNotificationPayload payload = result.notification.payload;
        JSONObject data = payload.additionalData;
        if (data != null) {
            // A missing or non-integer "gift" gives 0, so no coins are added.
            int gift = data.optInt("gift", 0);
            if (gift > 0) {
                UserInfo userInfo = UserInfoHelper.getUserInfo(context);
                userInfo.addCoin(gift);
                UserInfoHelper.updateUserInfo(context.getApplicationContext(), userInfo);
            }
            // Put even when 0; MenuActivity only opens its gift dialog for values above 0.
            intent.putExtra("gift", gift);
        }
        context.startActivity(intent);
    }
}
