/*
 * Hooks OneSignal up once per process, before any activity starts, so that a notification opened
 * later reaches the handler created here with the application context.
 */
package com.selteno.guessemoji;

import android.app.Application;

import com.onesignal.OneSignal;

/**
 * Registers the notification handler with OneSignal when the app starts.
 */
public class GuessEmojiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.init(this, new ExampleNotificationOpenedHandler(this));
    }
}
