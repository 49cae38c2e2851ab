/*
 * Robolectric tests of MenuActivity. They cover launch, starting the game with the saved player
 * and the sound setting, the sound toggle, sharing, Google sign-in and its error dialogs, the
 * Games leaderboard and achievements, the finished-game state and gift notifications. Each menu is
 * built fresh with setup(), so it reads the saved player and the sign-in state when it is created.
 * Started activities are read from the shadow rather than run, except where a GameActivity is
 * built from the menu's intent to check its music. The sign-in library keeps the account for the
 * whole process, so signIn() writes to that store and signOut() clears it after every test.
 */
package com.selteno.guessemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.onesignal.OneSignal;
import com.selteno.guessemoji.database.DatabaseHelper;
import com.selteno.guessemoji.dialogs.EndOfGameDialog;
import com.selteno.guessemoji.dialogs.FreeGiftDialog;
import com.selteno.guessemoji.model.UserInfo;
import com.selteno.guessemoji.utils.UserInfoHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the full create, start and resume sequence, so whatever the menu reads or shows at
     * creation is ready.
     */
    private static MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tells the signed-in look from the signed-out look by the drawable resource each background
     * was created from.
     */
    private static int backgroundOf(MenuActivity menu, int id) {
        return shadowOf(menu.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Returns null when no fragment has that tag.
     */
    private static Object dialog(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Signs in as the sign-in screen does: the library stores the account, with an email, and
     * keeps it as the last signed-in one.
     */
    private GoogleSignInAccount signIn() throws Exception {
        // The expiry is an hour from now, in seconds, so the stored account counts as current.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"email\":\"player@example.com\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\","
                + "\"grantedScopes\":[],\"obfuscatedIdentifier\":\"player\"}");
        zzp.zzd(app).zzc(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN, account);
        return account;
    }

    /** The library keeps the signed-in account for the whole process: each test starts signed out. */
    @After
    public void signOut() {
        zzp.zzd(app).clear();
    }

    @Test
    public void launchShowsTheMenu() {
        // The launcher intent comes from the manifest and must name MenuActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
        for (int id : new int[]{R.id.btn_menu_play, R.id.btn_menu_sign_in, R.id.btn_menu_leaderboard,
                R.id.btn_menu_achievements, R.id.container_volume, R.id.btn_menu_share}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        // The first question has id 1, matching the level numbering the game starts from.
        assertEquals(1, DatabaseHelper.getQuestion(app, 1).getId());
    }

    @Test
    public void playStartsTheGameWithTheSavedPlayerAndSound() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.btn_menu_play).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        UserInfo userInfo = bundle.getParcelable("userInfo");
        // A fresh install starts at level 1 with score 0, 240 coins and sound on.
        assertEquals(1, userInfo.getLevel());
        assertEquals(0, userInfo.getScore());
        assertEquals(240, userInfo.getCoin());
        assertTrue(bundle.getBoolean("soundEnabled"));
    }

    @Test
    public void soundToggleSwitchesTheGameMusic() {
        // Every media source gets a 1000 ms length so the game's player can prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MenuActivity menu = menu();
        menu.findViewById(R.id.btn_menu_play).performClick();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // Reads the game's private mediaPlayer field by reflection.
        MediaPlayer music = ReflectionHelpers.getField(game.get(), "mediaPlayer");
        assertTrue(music.isPlaying());
        // The music pauses with the activity, and destroying the activity releases the player,
        // which ends in the END state.
        game.pause();
        assertFalse(music.isPlaying());
        game.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        menu.findViewById(R.id.container_volume).performClick();
        // Moves the clock on by 500 ms so delayed work from the toggle runs before the label and
        // icon are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(menu.getString(R.string.sound_off), ((TextView) menu.findViewById(R.id.tv_volume)).getText().toString());
        assertEquals(R.drawable.ic_emoji_silent,
                shadowOf(((ImageView) menu.findViewById(R.id.iv_volume)).getDrawable()).getCreatedFromResId());
        menu.findViewById(R.id.btn_menu_play).performClick();
        Intent silent = shadowOf(menu).getNextStartedActivity();
        assertFalse(silent.getBundleExtra("bundle").getBoolean("soundEnabled"));
        GameActivity quietGame = Robolectric.buildActivity(GameActivity.class, silent).setup().get();
        // With sound off, the game never creates a player, so the field stays null.
        assertNull(ReflectionHelpers.getField(quietGame, "mediaPlayer"));
    }

    @Test
    public void shareOffersTheStoreLink() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.btn_menu_share).performClick();
        // Share starts a chooser around a text/plain intent that carries the app's store page.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.selteno.guessemoji",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signInShowsTheSignedInLookOrTheError() throws Exception {
        MenuActivity menu = menu();
        // While signed out, the leaderboard shows the inactive background.
        assertEquals(R.drawable.background_menu_start_deactive_item, backgroundOf(menu, R.id.btn_menu_leaderboard));
        ((ViewGroup) menu.findViewById(R.id.btn_menu_sign_in)).getChildAt(0).performClick();
        Intent signInScreen = shadowOf(menu).getNextStartedActivity();
        // The started intent must resolve to an activity declared for the app.
        assertNotNull(app.getPackageManager().resolveActivity(signInScreen, 0));
        GoogleSignInOptions options = signInScreen.getBundleExtra("config")
                .<SignInConfiguration>getParcelable("config").zzm();
        // The sign-in request asks for the Games, Drive app folder, email and profile scopes.
        assertTrue(options.getScopes().containsAll(Arrays.asList(new Scope(Scopes.GAMES_LITE), Drive.SCOPE_APPFOLDER,
                new Scope(Scopes.EMAIL), new Scope(Scopes.PROFILE))));

        // A cancelled result whose status has a message shows that message in a dialog.
        shadowOf(menu).receiveResult(signInScreen, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR, "No network")));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("No network", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.dismiss();
        // A status without a message falls back to signin_other_error.
        shadowOf(menu).receiveResult(signInScreen, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.INTERNAL_ERROR)));
        assertEquals(menu.getString(R.string.signin_other_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // The account is stored before the OK result arrives, as the sign-in screen would do.
        GoogleSignInAccount account = signIn();
        shadowOf(menu).receiveResult(signInScreen, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // A successful sign-in hides the sign-in button and switches the leaderboard and
        // achievements to the active background.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_menu_sign_in).getVisibility());
        assertEquals(R.drawable.background_menu_item, backgroundOf(menu, R.id.btn_menu_leaderboard));
        assertEquals(R.drawable.background_menu_item, backgroundOf(menu, R.id.btn_menu_achievements));
    }

    @Test
    public void leaderboardAndAchievementsOpenOnlyWhenSignedIn() throws Exception {
        MenuActivity signedOut = menu();
        signedOut.findViewById(R.id.btn_menu_leaderboard).performClick();
        signedOut.findViewById(R.id.btn_menu_achievements).performClick();
        idle();
        // While signed out, neither button starts anything for a result, and the sign-in button
        // stays visible.
        assertNull(shadowOf(signedOut).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.btn_menu_sign_in).getVisibility());

        // Signing in before the menu is built lets the new menu find the stored account at
        // creation.
        signIn();
        MenuActivity menu = menu();
        assertEquals(View.GONE, menu.findViewById(R.id.btn_menu_sign_in).getVisibility());
        menu.findViewById(R.id.btn_menu_leaderboard).performClick();
        idle();
        // The leaderboard opens the Games screen for leaderboard_id through
        // startActivityForResult.
        assertEquals(menu.getString(R.string.leaderboard_id),
                shadowOf(menu).getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
        menu.findViewById(R.id.btn_menu_achievements).performClick();
        idle();
        // Achievements opens the Games achievements screen the same way.
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void pastTheLastLevelTheMenuShowsTheEndOfTheGame() {
        // One past the last level is the state a finished game saves.
        UserInfoHelper.updateUserInfo(app, new UserInfo(GameActivity.TOTAL_QUESTION_COUNT + 1, 0, 240));
        MenuActivity menu = menu();
        // The menu shows EndOfGameDialog as soon as it is created.
        assertTrue(dialog(menu) instanceof EndOfGameDialog);
        ((EndOfGameDialog) dialog(menu)).getView().findViewById(R.id.tv_correct_dialog_continue).performClick();
        idle();
        menu.findViewById(R.id.btn_menu_play).performClick();
        idle();
        // After it is closed, Play shows it again instead of starting the game.
        assertTrue(dialog(menu) instanceof EndOfGameDialog);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void openingAGiftNotificationCreditsAndShowsTheGift() throws Exception {
        // A gift that is not a number opens the app without any dialog and leaves the coins at the
        // default 240.
        OneSignal.openNotification(new JSONObject("{\"gift\":\"oops\"}"));
        Intent noGift = shadowOf(app).getNextStartedActivity();
        assertNull(dialog(Robolectric.buildActivity(MenuActivity.class, noGift).setup().get()));
        assertEquals(240, UserInfoHelper.getUserInfo(app).getCoin());

        // A numeric gift is credited when the notification is opened, before any menu exists: 240
        // plus 50 makes 290.
        OneSignal.openNotification(new JSONObject("{\"gift\":50}"));
        Intent gift = shadowOf(app).getNextStartedActivity();
        assertEquals(290, UserInfoHelper.getUserInfo(app).getCoin());
        // The menu built from the intent the notification started shows FreeGiftDialog with the
        // amount.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, gift).setup().get();
        FreeGiftDialog dialog = (FreeGiftDialog) dialog(menu);
        assertEquals("A gift for you: 50 coins!",
                ((TextView) dialog.getView().findViewById(R.id.tv_free_gift_amount)).getText().toString());
    }
}
