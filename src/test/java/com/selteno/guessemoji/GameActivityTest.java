/*
 * Robolectric tests that drive GameActivity the way a player does. Each test saves a starting
 * player, opens the menu, presses Play and builds the game from the intent the menu started. It
 * then clicks letter buttons, answer slots, tool buttons and dialog buttons, and checks the coin,
 * level and score texts, the dialog shown under the tag "dialog" and the player saved by
 * UserInfoHelper. Expected letters come from the same question database the game reads, so the
 * assertions follow whatever questions.json holds, apart from the three-letter first answer the
 * slot tests assume. Work the activity posts to the main looper is run with idle() before results
 * are read.
 */
package com.selteno.guessemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;
import com.selteno.guessemoji.customview.SquareButton;
import com.selteno.guessemoji.database.DatabaseHelper;
import com.selteno.guessemoji.dialogs.CoinDialog;
import com.selteno.guessemoji.dialogs.CorrectDialog;
import com.selteno.guessemoji.dialogs.EndOfGameDialog;
import com.selteno.guessemoji.dialogs.GameBackDialog;
import com.selteno.guessemoji.model.Questions;
import com.selteno.guessemoji.model.UserInfo;
import com.selteno.guessemoji.utils.FileUtils;
import com.selteno.guessemoji.utils.UserInfoHelper;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The Robolectric application, used for saving and reading the player and for database
     * lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void knowTheMedia() {
        // Runs before every test: Robolectric's media player needs media info for a data source
        // before it can prepare, and here every source gets a length of 1000 ms and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Saves the player, then opens the game the way a user does: menu, Play. */
    private GameActivity play(int level, int coins) {
        // The player is stored before the menu is built, so the menu reads this level and coin
        // count when it creates the Play intent.
        UserInfoHelper.updateUserInfo(app, new UserInfo(level, 0, coins));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_menu_play).performClick();
        // The game is built from the intent the menu actually started, so how the menu packs the
        // player is tested along the way.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Runs what the activity posted during setup before the caller looks at the screen.
        idle();
        return game;
    }

    private static void idle() {
        // Runs every task already due on the main looper; posted work does not run on its own in
        // these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Looks up btn_game_selection_1 to 16 by resource name and returns the first whose text is the
     * letter. It returns null when none shows it, for example once that letter sits in a slot.
     */
    private SquareButton letterButton(GameActivity game, char letter) {
        for (int i = 1; i <= 16; i++) {
            SquareButton button = game.findViewById(game.getResources().getIdentifier(
                    "btn_game_selection_" + i, "id", game.getPackageName()));
            // For a repeated letter the lowest-numbered button still showing it wins; a used
            // button has empty text and is skipped.
            if (button.getText().toString().equals(String.valueOf(letter))) return button;
        }
        return null;
    }

    /**
     * Renders both answer rows as one string: each slot's letter, or "_" when it is empty, with a
     * space after each row. trim removes the trailing space and the separator when the second row
     * has no slots. A one-word three-letter answer with one letter placed reads "C__", and "ICE
     * CREAM" with nothing placed reads "___ _____".
     */
    private String slots(GameActivity game) {
        StringBuilder slots = new StringBuilder();
        for (int id : new int[]{R.id.container_first_word, R.id.container_second_word}) {
            LinearLayout row = game.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                String letter = ((TextView) row.getChildAt(i)).getText().toString();
                slots.append(letter.isEmpty() ? "_" : letter);
            }
            slots.append(' ');
        }
        return slots.toString().trim();
    }

    /**
     * Clicks one button per letter in order; a letter with no button left makes letterButton
     * return null, and the click throws NullPointerException.
     */
    private void type(GameActivity game, String letters) {
        for (char letter : letters.toCharArray()) letterButton(game, letter).performClick();
    }

    /**
     * Reads the question from the same database the game uses, so the expected answers always
     * match it.
     */
    private Questions question(int level) {
        return DatabaseHelper.getQuestion(app, level);
    }

    /**
     * Returns null when no fragment has that tag.
     */
    private DialogFragment dialog(GameActivity game) {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void levelShowsPictureSlotsAndLetters() {
        // Level 21's answer has two words.
        for (int level : new int[]{21, GameActivity.TOTAL_QUESTION_COUNT}) {
            // Each level starts with a new player holding 240 coins.
            GameActivity game = play(level, 240);
            Questions question = question(level);
            assertEquals("Level " + level, text(game, R.id.tv_game_category_level));
            assertEquals("240", text(game, R.id.tv_user_coin));
            assertTrue(game.findViewById(R.id.adView) instanceof AdView);
            // Letters become "_" and the space stays, matching slots(): for "ICE CREAM" that gives
            // "___ _____".
            assertEquals(question.getAnswer().replaceAll("[A-Z]", "_"), slots(game));
            StringBuilder letters = new StringBuilder();
            // The sixteen button texts, read in order 1 to 16, must reproduce the question string
            // exactly: the question is the letter pool in button order.
            for (int i = 1; i <= 16; i++) letters.append(text(game, game.getResources().getIdentifier(
                    "btn_game_selection_" + i, "id", game.getPackageName())));
            assertEquals(question.getQuestion(), letters.toString());
            // The picture is identified by the drawable resource it was created from, found with
            // the same naming rule the game uses.
            assertEquals(FileUtils.getResId(question.getAnswer(), game),
                    shadowOf(((ImageView) game.findViewById(R.id.iv_emoji)).getDrawable())
                            .getCreatedFromResId());
        }
        // Every level fits the screen: one or two words of at most 8 letters, all of them on the
        // buttons, and a picture.
        for (int level = 1; level <= GameActivity.TOTAL_QUESTION_COUNT; level++) {
            Questions question = question(level);
            // At most two words, each 1 to 8 capital letters, separated by a single space.
            assertTrue(question.getAnswer(), question.getAnswer().matches("[A-Z]{1,8}( [A-Z]{1,8})?"));
            assertTrue(question.getQuestion(), question.getQuestion().matches("[A-Z]{16}"));
            String letters = question.getQuestion();
            // Each answer letter is removed from a copy of the pool once it is found, so a letter
            // used twice in the answer must appear twice among the sixteen: "BOOK" needs two O
            // buttons.
            for (char c : question.getAnswer().replace(" ", "").toCharArray()) {
                assertTrue(question.getAnswer(), letters.indexOf(c) >= 0);
                letters = letters.replaceFirst(String.valueOf(c), "");
            }
            // getResId returns 0 when no drawable has the answer's name, so 0 means the picture is
            // missing.
            assertNotEquals(question.getAnswer(), 0, FileUtils.getResId(question.getAnswer(), app));
        }
    }

    /**
     * The slot view at that index in the first answer row.
     */
    private View slot(GameActivity game, int index) {
        return ((LinearLayout) game.findViewById(R.id.container_first_word)).getChildAt(index);
    }

    /**
     * Clicks a button inside the dialog that is showing, then runs what the click posted.
     */
    private void clickInDialog(GameActivity game, int id) {
        dialog(game).getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void letterFillsTheFirstSlotAndTheSlotGivesItBack() {
        GameActivity game = play(1, 240);
        // Level 1's answer has three letters, which the expected "X__" patterns below rely on.
        char first = question(1).getAnswer().charAt(0);
        SquareButton button = letterButton(game, first);
        button.performClick();
        // A letter click fills the leftmost empty slot.
        assertEquals(first + "__", slots(game));
        // The used button keeps its place but loses its text.
        assertEquals("", button.getText().toString());

        // Clicking a filled slot empties it and puts the letter back on the same button.
        slot(game, 0).performClick();
        assertEquals("___", slots(game));
        assertEquals(String.valueOf(first), button.getText().toString());
    }

    @Test
    public void rightAnswerPaysAndGoesOnWrongAnswerShakes() throws Exception {
        GameActivity game = play(1, 240);
        String answer = question(1).getAnswer();
        // The answer rotated by one letter has the right letters in the wrong order ("CAT" becomes
        // "ATC"), so the slots fill up but with a wrong answer.
        type(game, answer.substring(1) + answer.charAt(0));
        // A full wrong answer starts an animation on the answer container and neither pays nor
        // moves to the next level.
        assertNotNull(game.findViewById(R.id.container_answers).getAnimation());
        assertEquals("240", text(game, R.id.tv_user_coin));
        assertEquals("Level 1", text(game, R.id.tv_game_category_level));

        // Clear empties the slots and returns every letter to its button before the right answer
        // is typed.
        game.findViewById(R.id.btn_clear).performClick();
        type(game, answer);
        idle();
        // A solve pays 10 coins: 240 becomes 250.
        assertEquals("250", text(game, R.id.tv_user_coin));
        // The score is 5 points per character of the answer; a three-letter first answer takes the
        // score from 0 to 15.
        assertEquals(String.valueOf(answer.length() * 5), text(game, R.id.tv_score));
        // The one-element array carries the tags out of the lambda, because a local variable
        // captured by a lambda must be effectively final.
        JSONObject[] tags = new JSONObject[1];
        OneSignal.getTags(sent -> tags[0] = sent);
        // The new score is sent to OneSignal under the "score" tag.
        assertEquals(text(game, R.id.tv_score), tags[0].getString("score"));
        // The game has already loaded level 2 behind the CorrectDialog.
        assertEquals("Level 2", text(game, R.id.tv_game_category_level));
        assertEquals(question(2).getAnswer().replaceAll("[A-Z]", "_"), slots(game));
        assertTrue(dialog(game) instanceof CorrectDialog);
        assertEquals("Correct! " + answer, ((TextView) dialog(game).getView()
                .findViewById(R.id.tv_correct_dialog_answer)).getText().toString());
        // The level and coins are saved as soon as the answer is solved, not only when the game
        // closes.
        UserInfo saved = UserInfoHelper.getUserInfo(app);
        assertEquals(2, saved.getLevel());
        assertEquals(250, saved.getCoin());
    }

    @Test
    public void hintLocksOneRightLetterThatClearKeeps() {
        GameActivity game = play(1, 240);
        String answer = question(1).getAnswer();
        // This puts the answer's third letter in the first slot, so the hint has a wrong letter to
        // replace.
        type(game, answer.substring(2, 3));
        game.findViewById(R.id.btn_joker).performClick();
        idle();
        // A hint costs 10 coins: 240 becomes 230.
        assertEquals("230", text(game, R.id.tv_user_coin));
        // The hint puts the right first letter in slot 0 and sends the typed letter back, leaving
        // the other slots empty.
        assertEquals(answer.charAt(0) + "__", slots(game));
        // The hinted slot stops taking clicks, so the player cannot remove the letter.
        assertFalse(slot(game, 0).isClickable());

        type(game, answer.substring(1, 2));
        game.findViewById(R.id.btn_clear).performClick();
        // Clear removes only the player's letters; the hinted first letter stays.
        assertEquals(answer.charAt(0) + "__", slots(game));

        // The next level's slots have no hint letter: clear empties them all.
        game.findViewById(R.id.btn_next).performClick();
        // Skipping loads level 2; the check below shows the hint's lock does not carry over to the
        // new slots.
        idle();
        type(game, question(2).getAnswer().substring(0, 1));
        game.findViewById(R.id.btn_clear).performClick();
        assertEquals(question(2).getAnswer().replaceAll("[A-Z]", "_"), slots(game));
    }

    @Test
    public void tooFewCoinsOpenTheCoinDialog() {
        // 5 coins is below both the 10-coin hint and the 30-coin skip.
        GameActivity game = play(1, 5);
        game.findViewById(R.id.btn_joker).performClick();
        idle();
        // With too few coins the hint opens CoinDialog with the shortage line visible and takes no
        // coins.
        assertTrue(dialog(game) instanceof CoinDialog);
        assertEquals(View.VISIBLE, dialog(game).getView().findViewById(R.id.tv_coin_dialog_insufficient).getVisibility());
        assertEquals("5", text(game, R.id.tv_user_coin));

        dialog(game).dismiss();
        game.findViewById(R.id.btn_next).performClick();
        idle();
        // Skipping with too few coins also opens the coin dialog and stays on level 1.
        assertTrue(dialog(game) instanceof CoinDialog);
        assertEquals("Level 1", text(game, R.id.tv_game_category_level));
    }

    @Test
    public void skipCostsThirtyAndTheNextPlayStartsThere() {
        GameActivity game = play(1, 240);
        game.findViewById(R.id.btn_next).performClick();
        idle();
        // Skipping costs 30 coins: 240 becomes 210.
        assertEquals("210", text(game, R.id.tv_user_coin));
        assertEquals("Level 2", text(game, R.id.tv_game_category_level));
        assertEquals(question(2).getAnswer().replaceAll("[A-Z]", "_"), slots(game));

        // A new menu reads the saved player, which shows that the skip's level and coins were
        // stored.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_menu_play).performClick();
        // The menu passes the player as a Parcelable "userInfo" inside the "bundle" extra.
        UserInfo next = shadowOf(menu).getNextStartedActivity().getBundleExtra("bundle").getParcelable("userInfo");
        assertEquals(2, next.getLevel());
        assertEquals(210, next.getCoin());
    }

    @Test
    public void backAsksThenKeepsPlayingOrExits() {
        GameActivity game = play(3, 240);
        // The on-screen back button and the system back key both open GameBackDialog.
        game.findViewById(R.id.btn_back).performClick();
        idle();
        assertTrue(dialog(game) instanceof GameBackDialog);
        // Continue only closes the dialog: the activity keeps running on the same level.
        clickInDialog(game, R.id.tv_game_back_dialog_continue);
        assertFalse(game.isFinishing());
        assertEquals("Level 3", text(game, R.id.tv_game_category_level));

        game.onBackPressed();
        idle();
        clickInDialog(game, R.id.tv_game_back_dialog_exit);
        // Exit finishes the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void solvingTheLastLevelEndsTheGame() {
        GameActivity game = play(GameActivity.TOTAL_QUESTION_COUNT, 240);
        // Spaces are removed because only letters have buttons.
        type(game, question(GameActivity.TOTAL_QUESTION_COUNT).getAnswer().replace(" ", ""));
        idle();
        // After the last level, EndOfGameDialog is shown instead of CorrectDialog, and its button
        // finishes the game.
        assertTrue(dialog(game) instanceof EndOfGameDialog);
        clickInDialog(game, R.id.tv_correct_dialog_continue);
        assertTrue(game.isFinishing());
        // The saved level goes one past the last question, which the menu treats as a finished
        // game.
        assertEquals(GameActivity.TOTAL_QUESTION_COUNT + 1, UserInfoHelper.getUserInfo(app).getLevel());
    }

    @Test
    public void unpaidStoreCreditsNothingAndAPurchaseCreditsOnce() {
        GameActivity game = play(1, 240);
        // Opened from the coin counter, CoinDialog hides the shortage line.
        game.findViewById(R.id.rl_container_coin).performClick();
        idle();
        assertTrue(dialog(game) instanceof CoinDialog);
        assertEquals(View.GONE, game.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, dialog(game).getView().findViewById(R.id.tv_coin_dialog_insufficient).getVisibility());
        // Picking a pack pays nothing by itself; coins arrive only with a delivered purchase.
        clickInDialog(game, R.id.earn_coin_buy_three_hundred);
        assertEquals("240", text(game, R.id.tv_user_coin));

        // The six-hundred pack is delivered twice with the same token and credited once: 240
        // becomes 840, not 1440.
        BillingClient.deliverPurchase(game.getString(R.string.in_app_billing_six_hundred_coin), "token-1");
        BillingClient.deliverPurchase(game.getString(R.string.in_app_billing_six_hundred_coin), "token-1");
        assertEquals("840", text(game, R.id.tv_user_coin));
        assertEquals(View.GONE, game.findViewById(R.id.loading).getVisibility());
        // The credit is saved as well as shown.
        assertEquals(840, UserInfoHelper.getUserInfo(app).getCoin());
    }

    @Test
    public void watchingAVideoCreditsTen() {
        GameActivity game = play(1, 240);
        game.findViewById(R.id.rl_container_coin).performClick();
        idle();
        // A watched rewarded video pays 10 coins: 240 becomes 250. The loading view is hidden
        // again and the new total is saved.
        clickInDialog(game, R.id.earn_coin_watch_video);
        assertEquals("250", text(game, R.id.tv_user_coin));
        assertEquals(View.GONE, game.findViewById(R.id.loading).getVisibility());
        assertEquals(250, UserInfoHelper.getUserInfo(app).getCoin());
    }

    @Test
    public void askAFriendSharesAScreenshotOnceStorageIsAllowed() {
        GameActivity game = play(1, 240);
        // Without the storage permission, the ask button requests WRITE_EXTERNAL_STORAGE and
        // shares nothing yet.
        game.findViewById(R.id.btn_ask).performClick();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // Whatever activity was started at this point is not the share chooser.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant delivered under request code 333 makes the game take the screenshot and share
        // it.
        game.onRequestPermissionsResult(333, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        android.net.Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider authority; its name matches a
        // non-empty file in the shared Pictures folder, and the receiver gets read access.
        assertEquals("com.selteno.guessemoji.provider", uri.getAuthority());
        assertTrue(new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES),
                uri.getLastPathSegment()).length() > 0);
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
