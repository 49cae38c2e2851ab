// Stand-in for the Play Games app (not served here): keeps scores and achievements in memory.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Games {
    /** Best submitted score per leaderboard id. */
    static final Map<String, Long> bestScores = new HashMap<>();
    /** Unlocked achievement ids. */
    static final Set<String> unlockedAchievements = new HashSet<>();

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(account);
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(account);
    }

    /** Like the real app, a player without a signed-in account that has an email is refused. */
    static boolean isSignedIn(GoogleSignInAccount account) {
        return account != null && account.getEmail() != null && !account.getEmail().isEmpty();
    }

    static Exception signInRequired() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED,
                "Sign-in required: no signed-in Google account with an email"));
    }
}
