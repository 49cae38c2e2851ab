// Stand-in for the Play Games app (not served here): unlocks achievements in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getAchievementsIntent() {
        if (!Games.isSignedIn(account)) {
            return Tasks.forException(Games.signInRequired());
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    /** Fire and forget: a player who is not signed in unlocks nothing. */
    public void unlock(String id) {
        if (Games.isSignedIn(account)) {
            Games.unlockedAchievements.add(id);
        }
    }

    public Task<Void> unlockImmediate(String id) {
        if (!Games.isSignedIn(account)) {
            return Tasks.forException(Games.signInRequired());
        }
        // Kept in process memory, shared by all accounts and lost on restart.
        Games.unlockedAchievements.add(id);
        return Tasks.forResult(null);
    }
}
