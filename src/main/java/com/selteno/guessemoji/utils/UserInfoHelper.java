/*
 * Loads and saves player progress as Gson JSON in the default SharedPreferences. getUserInfo scans
 * every stored entry, and when none can be read it saves and returns a starting state. Objects
 * built here have no change listener attached.
 */
package com.selteno.guessemoji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.selteno.guessemoji.model.UserInfo;

import java.util.Map;

public class UserInfoHelper {
    public static UserInfo getUserInfo(Context context) {
        UserInfo result = null;
        Map<String, ?> map = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Any key beginning with "userInfo" is considered, not only the exact key that
            // updateUserInfo writes.
            if (entry.getKey().startsWith("userInfo")) {
                String json = entry.getValue().toString();
                try {
                    final Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(json, UserInfo.class);

                    if (userInfo != null) {
                        if (result != null) {
                            // Keeps the highest level; on a tie, whichever entry the map yields
                            // first stays.
                            if (userInfo.getLevel() > result.getLevel())
                                result = userInfo;
                        } else {
                            result = userInfo;
                        }
                    }

                } catch (Exception ex) { /* Ignore Errors */ }
            }
        }

        // Starting state is level 1, score 0 and 240 coins, saved so the next call finds it.
        if (result == null) {
            updateUserInfo(context, new UserInfo(1, 0, 240));
            result = new UserInfo(1, 0, 240);
        }

        return result;
    }

    public static void updateUserInfo(Context context, UserInfo userInfo) {
        SharedPreferences.Editor editPref = PreferenceManager.getDefaultSharedPreferences(context).edit();
        final String userInfoSaveName = "userInfo";
        final Gson gson = new Gson();

        String json = gson.toJson(userInfo);
        editPref.putString(userInfoSaveName, json);
        // apply writes in the background, so this method returns before the write reaches disk.
        editPref.apply();
    }


}
