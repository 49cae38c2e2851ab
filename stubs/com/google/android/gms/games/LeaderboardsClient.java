// Stand-in for the Play Games app (not served here): keeps the best score per leaderboard in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (!Games.isSignedIn(account)) {
            return Tasks.forException(Games.signInRequired());
        }
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
        intent.putExtra("leaderboardId", leaderboardId);
        return Tasks.forResult(intent);
    }

    /** Fire and forget: a player who is not signed in submits nothing. */
    public void submitScore(String leaderboardId, long score) {
        if (!Games.isSignedIn(account)) {
            return;
        }
        Long best = Games.bestScores.get(leaderboardId);
        // Keeps only a higher score, as if every board ranks higher-is-better, while the library
        // follows each board's own sort order.
        if (best == null || score > best) {
            Games.bestScores.put(leaderboardId, score);
        }
    }
}
