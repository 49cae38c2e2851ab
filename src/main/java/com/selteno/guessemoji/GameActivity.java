/*
 * Runs one round screen of an emoji-guessing game. It shows the emoji for the player's current
 * level, builds one empty slot per answer letter in two rows, and lets sixteen letter buttons fill
 * those slots until they spell the answer. Tapping a letter moves it into the leftmost empty slot
 * and stores the source button's id in the slot's tag, so tapping the slot sends the letter back.
 * One UserInfo object holds coins, score and level, and its change listener persists every change.
 * Correct answers, skips and hints earn or spend coins and advance the level. Play Billing
 * purchases and rewarded videos top up coins, and banner and interstitial ads, Play Games
 * leaderboard and achievements, and OneSignal tags are updated along the way.
 */
package com.selteno.guessemoji;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.selteno.guessemoji.customview.SquareButton;
import com.selteno.guessemoji.database.DatabaseHelper;
import com.selteno.guessemoji.dialogs.CoinDialog;
import com.selteno.guessemoji.dialogs.CorrectDialog;
import com.selteno.guessemoji.dialogs.DialogItemClickListener;
import com.selteno.guessemoji.dialogs.EndOfGameDialog;
import com.selteno.guessemoji.dialogs.GameBackDialog;
import com.selteno.guessemoji.model.Questions;
import com.selteno.guessemoji.model.UserInfo;
import com.selteno.guessemoji.utils.DeviceUtils;
import com.selteno.guessemoji.utils.FileUtils;
import com.selteno.guessemoji.utils.UserInfoHelper;
import com.onesignal.OneSignal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the shared click listener for the sixteen letter buttons and as the purchase listener
 * for every BillingClient it builds, so every completed purchase arrives in onPurchasesUpdated.
 */
public class GameActivity extends AppCompatActivity implements View.OnClickListener,
                                                               PurchasesUpdatedListener
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Wires views and services, then defers question setup until after the first layout pass;
        // the joker and ask buttons only get their listeners inside that deferred step.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Both the sound flag and the UserInfo come from a Bundle stored under the "bundle" extra,
        // so the launching Intent must carry it; without the flag, music stays off.
        soundEnabled = getIntent().getBundleExtra("bundle")
                .getBoolean("soundEnabled", false);

        // Play Games popups, such as achievement unlocks, are anchored to this screen's content
        // view, and only when an account is already signed in.
        if (GoogleSignIn.getLastSignedInAccount(this) != null)
        {
            Games.getGamesClient(this,
                    GoogleSignIn.getLastSignedInAccount(this))
                    .setViewForPopups(findViewById(android.R.id.content));
        }

        // This client is replaced by a fresh one each time the coin dialog opens; inAppBilling
        // always uses whichever instance is current at that moment.
        mBillingClient = BillingClient.newBuilder(GameActivity.this)
                .setListener(this)
                .build();

        //Get userinfo
        userInfo = getIntent().getBundleExtra("bundle").getParcelable("userInfo");
        // Every addCoin, addScore and nextLevel made below fires this listener, so UserInfoHelper
        // writes each change back as it happens.
        userInfo.setUserInfoChangeListener(new UserInfo.OnUserInfoChangeListener()
        {
            @Override
            public void onUserInfoChanged()
            {
                UserInfoHelper.updateUserInfo(GameActivity.this, userInfo);
            }
        });

        // Initialises the Mobile Ads SDK and loads the banner once; onResume and onPause later
        // resume and pause it.
        MobileAds.initialize(this);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("398C73ACCF54B29CA84C2D555932B142")
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.ads_full));


        // The interstitial is shown as soon as a load finishes, so calling showAds both fetches
        // and displays it; a failed load is dropped without any message.
        AdListener adListener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
            }
        };

        // Load ads into Interstitial Ads
        mInterstitialAd.setAdListener(adListener);

        // The rewarded video instance is tied to this activity and destroyed in onDestroy; its
        // listener is attached right away so loads started from the coin dialog are handled.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        prepareRewardedVideo();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Going through onBackPressed means the toolbar back button shows the same exit
                // dialog as the system back key.
                onBackPressed();
            }
        });

        //Load Ads

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // nextLevel charges coins or opens the coin dialog, and the interstitial is
                // requested afterwards in either case.
                nextLevel();
                showAds();
            }
        });

        findViewById(R.id.rl_container_coin).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The coin counter opens the shop with the flag false, so the dialog is not told
                // coins ran short.
                showBuyCoinDialog(false);
            }
        });


        scoreTextView = findViewById(R.id.tv_score);
        scoreTextView.setText(String.valueOf(userInfo.getScore()));

        answerRootContainer = findViewById(R.id.container_answers);
        jokerButton = findViewById(R.id.btn_joker);
        askThisQuestion = findViewById(R.id.btn_ask);

        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sends every filled slot's letter back to its selection button by clicking the
                // slot. Joker slots are skipped by index because performClick still runs the
                // listener even though those slots were made non-clickable.
                for (int i = 0; i < answersTextViewArray.length; i++)
                    if (!TextUtils.isEmpty(answersTextViewArray[i].getText().toString())
                            && !jokerIndex.contains(i))
                        answersTextViewArray[i].performClick();
            }
        });

        coinTextView = findViewById(R.id.tv_user_coin);
        coinTextView.setText(String.valueOf(userInfo.getCoin()));

        levelTextView = findViewById(R.id.tv_game_category_level);
        levelTextView.setText("Level " + String.valueOf(userInfo.getLevel()));

        emojiQuestion = findViewById(R.id.iv_emoji);

        loading = findViewById(R.id.loading);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Exactly two rows exist, so an answer may have at most two words; word i is laid out in
        // row i.
        answerContainers = new LinearLayout[2];

        //Containers
        answerContainers[0] = findViewById(R.id.container_first_word);

        answerContainers[1] = findViewById(R.id.container_second_word);

        // All sixteen selection buttons share this activity's onClick, and the id list must stay
        // the same length as selectionTextViewArray.
        for (int i = 0; i < selectionBtnResourceIds.length; i++)
        {
            selectionTextViewArray[i] = findViewById(selectionBtnResourceIds[i]);
            selectionTextViewArray[i].setOnClickListener(this);
        }

        // Runs once the first row is attached. The joker and ask buttons get listeners only after
        // prepareQuestion has set currentQuestion and allocated the slot array that getLetterHint
        // reads.
        answerContainers[0].post(new Runnable()
        {
            @Override
            public void run()
            {
                prepareQuestion();

                jokerButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The button is blocked for 100 ms so a fast double tap cannot buy two
                        // hints back to back.
                        jokerButton.setClickable(false);
                        getLetterHint();
                        jokerButton.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                jokerButton.setClickable(true);
                            }
                        }, 100);
                    }
                });

                askThisQuestion.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Sharing first checks the storage permission; the button is blocked for
                        // 100 ms like the joker button.
                        askThisQuestion.setClickable(false);
                        checkFilePermission();
                        askThisQuestion.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                askThisQuestion.setClickable(true);
                            }
                        }, 100);
                    }
                });
            }
        });
    }

    private void prepareRewardedVideo()
    {
        // Shows the video as soon as it loads, grants coins when it is earned, and hides the
        // loading view on load, failure or close.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
        {
            @Override
            public void onRewardedVideoAdLoaded()
            {
                loading.setVisibility(View.GONE);
                // A loaded video plays at once, in the same way as the interstitial;
                // showRewardedAds only requests the load.
                mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened()
            {

            }

            @Override
            public void onRewardedVideoStarted()
            {

            }

            @Override
            public void onRewardedVideoAdClosed()
            {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onRewarded(RewardItem rewardItem)
            {
                // A watched video grants 10 coins. The counter is refreshed here because the
                // UserInfo listener only persists the value.
                userInfo.addCoin(10);
                coinTextView.setText(String.valueOf(userInfo.getCoin()));
            }

            @Override
            public void onRewardedVideoAdLeftApplication()
            {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i)
            {
                // A failed load hides the spinner that the coin dialog turned on, and shows the
                // network error toast.
                loading.setVisibility(View.GONE);
                Toast.makeText(GameActivity.this,
                        getString(R.string.error_internet),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoCompleted()
            {
            }
        });
    }

    /**
     * Connects the current BillingClient and, once setup succeeds, launches the purchase flow for
     * the given in-app SKU. The outcome arrives in onPurchasesUpdated, which picks the coin amount
     * by matching the SKU.
     */
    private void inAppBilling(final String productCode, int coinAmount)
    {
        mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse final int billingResponseCode)
            {
                // If setup returns any code other than OK, no purchase flow starts and nothing is
                // shown.
                if (billingResponseCode == BillingClient.BillingResponse.OK)
                {
                    BillingFlowParams flowParams =
                            BillingFlowParams.newBuilder()
                                    .setSku(productCode)
                                    .setType(BillingClient.SkuType.INAPP)
                                    .build();
                    mBillingClient.launchBillingFlow(GameActivity.this, flowParams);
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
            }
        });
    }

    /**
     * On Android 6.0 and later the storage write permission is checked at run time. If it is
     * missing, it is requested with code 333 and sharing continues from
     * onRequestPermissionsResult; older versions share at once.
     */
    private void checkFilePermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int permission = checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED)
                //We don't have permission so prompt the user
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 333);
            else shareCurrentScreen();
        }
        else shareCurrentScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since a single permission is requested. An empty result
        // from a cancelled prompt, or a denial, shares nothing.
        if (grantResults != null && grantResults.length > 0)
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                shareCurrentScreen();
    }

    /**
     * Screenshots the whole content view, writes it through FileUtils.store and passes the
     * returned path to FileUtils.shareImage.
     */
    private void shareCurrentScreen()
    {
        // Take a screenshot and share it
        Bitmap screen = FileUtils.getScreenShot(findViewById(android.R.id.content));
        // The pattern uses only digits and hyphens, giving names shaped like
        // guessemoji-yyyy-MM-dd-HH-mm-ss.jpg; two shares within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date now = new Date();
        String fileName = dateFormat.format(now);
        String cur = FileUtils.store(screen,
                "guessemoji-" + fileName + ".jpg");
        // The bitmap is recycled right after storing, so store must have finished with it by the
        // time it returns.
        screen.recycle();
        FileUtils.shareImage(this, new File(cur));
    }

    /**
     * Loads the question for userInfo's current level, so a move to a new question must call
     * nextLevel first. It then rebuilds the slots and relabels the letter buttons in a posted
     * runnable.
     */
    private void prepareQuestion()
    {
        currentQuestion = DatabaseHelper.getQuestion(getApplicationContext(),
                userInfo.getLevel());
        // Hint locks belong to the old slots, which are about to be discarded, so they are cleared
        // here.
        jokerIndex.clear();

        // One slot per letter, with spaces removed: an answer of "ICE CREAM" gives 8 slots,
        // indexed straight through both words.
        answersTextViewArray = new SquareButton[currentQuestion.getAnswer()
                .replaceAll(" ", "").length()];

        answerContainers[0].removeAllViews();
        answerContainers[1].removeAllViews();

        answerRootContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The emoji image is found by the answer text itself, so each answer needs a
                // matching drawable resource.
                emojiQuestion.setImageResource(FileUtils.getResId(currentQuestion.getAnswer(),
                        GameActivity.this));

                // Get button size and margin if we haven't done before
                if (answerButtonSize == 0)
                {
                    // Computed once and cached. Eight slots fit per row, each with a margin on
                    // both sides, so the screen width minus 16 margins and the container margin is
                    // divided by eight. For example, a 1080-pixel screen with 4-pixel margins and
                    // a 32-pixel container margin gives (1080 - 64 - 32) / 8 = 123 pixels.
                    answerButtonMargin = getResources().getDimensionPixelSize(R.dimen.answer_word_button_margin);
                    answerButtonSize = (DeviceUtils.getScreenWidth(GameActivity.this) - ((answerButtonMargin * 8) * 2) - getResources().getDimensionPixelSize(R.dimen.button_container_margin)) / 8;
                }

                // All slots share one LayoutParams object with the same margin on every side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(answerButtonSize, answerButtonSize);
                params.setMargins(answerButtonMargin, answerButtonMargin, answerButtonMargin, answerButtonMargin);

                // Splitting on single spaces gives one word per row.
                String[] words = currentQuestion.getAnswer().split(" ");
                // The index runs across both words, so slot order equals the answer letters
                // without spaces; checkAnswer and getLetterHint depend on this order.
                int answerButtonIndex = 0;
                for (int i = 0; i < words.length; i++)
                {
                    for (int x = 0; x < words[i].length(); x++)
                    {
                        SquareButton btn = new SquareButton(GameActivity.this);
                        btn.setGravity(Gravity.CENTER);
                        btn.setTextColor(Color.BLACK);
                        btn.setSoundEffectsEnabled(false);
                        btn.setLayoutParams(params);
                        btn.setBackgroundResource(R.drawable.background_text_answer);
                        answersTextViewArray[answerButtonIndex] = btn;
                        answerButtonIndex++;
                        // Slot taps go to answerClickListener, which returns the letter to its
                        // source button.
                        btn.setOnClickListener(answerClickListener);
                        answerContainers[i].addView(btn);
                    }
                }

                // Character i of the question string labels selection button i, so every question
                // string must have at least 16 characters.
                for (int i = 0; i < selectionTextViewArray.length; i++)
                {
                    //Convert position char and set on textview
                    String currentChar = Character.toString(currentQuestion.getQuestion().charAt(i));
                    selectionTextViewArray[i].setText(currentChar);
                }
            }
        });
    }

    /**
     * Handles a tap on a selection button. Its letter moves into the leftmost empty slot and the
     * button is blanked, so an already-used button ignores later taps.
     */
    @Override
    public void onClick(View view)
    {
        SquareButton emptyAnswerTextView = findFirstEmptyAnswerTextView();
        String selectedCharacter = ((TextView) view).getText().toString();
        if (selectedCharacter.isEmpty()) return;

        // When every slot is full, the tap does nothing and the letter stays on its button.
        if (emptyAnswerTextView != null)
        {
            ((TextView) view).setText("");

            //Set current emptyAnswerTextView
            emptyAnswerTextView = findFirstEmptyAnswerTextView();

            emptyAnswerTextView.setText(selectedCharacter);
            // The slot remembers which selection button the letter came from; answerClickListener
            // uses this to give the letter back.
            emptyAnswerTextView.setTag(view.getId());

            // checkAnswer runs only when the current question's increaseInsertedLetter returns
            // true.
            if (currentQuestion.increaseInsertedLetter()) checkAnswer();
        }
    }

    /**
     * Scans slots left to right and returns the first one with no text, or null when all are
     * filled. Because of this, letters always fill the leftmost gap, even one left by removing a
     * middle letter.
     */
    private SquareButton findFirstEmptyAnswerTextView()
    {
        for (SquareButton b : answersTextViewArray)
        {
            String t = b.getText().toString();
            if (TextUtils.isEmpty(t)) return b;
        }
        return null;
    }

    /**
     * Joins the slot letters in order and compares them, case-sensitively, with the answer minus
     * its spaces. A mismatch only shakes the slot area and leaves the letters in place.
     */
    private void checkAnswer()
    {
        String insertedAnswer = "";
        for (SquareButton b : answersTextViewArray)
        {
            insertedAnswer += b.getText().toString();
        }

        String answerWithSpace = currentQuestion.getAnswer();
        if (insertedAnswer.equals(answerWithSpace.replace(" ", "")))
        {
            // A correct answer pays 10 coins. Achievements are checked before nextLevel, so they
            // see the level that was just solved.
            userInfo.addCoin(10);
            coinTextView.setText(String.valueOf(userInfo.getCoin()));

            checkEarnedAchievements();

            jokerIndex.clear();

            // At level 350 or beyond, the level still advances, but the end-of-game dialog
            // replaces a new question.
            if (TOTAL_QUESTION_COUNT <= userInfo.getLevel())
            {
                userInfo.nextLevel();
                showEndOfGameDialog();
            }
            else
            {
                userInfo.nextLevel();
                levelTextView.setText("Level " + String.valueOf(userInfo.getLevel()));
                // The correct dialog is posted to run after the label update; showCorrectDialog
                // itself loads the next question.
                levelTextView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showCorrectDialog(answerWithSpace);
                    }
                });
            }

            // Score multiplied by 5
            userInfo.addScore(insertedAnswer.length() * 5);
            // The score grows by five per slot letter, so solving an 8-slot answer adds 40 points.
            scoreTextView.setText(String.valueOf(userInfo.getScore()));

            sendUserDataToOneSignal();

            // The leaderboard gets the running total, and only when a Play Games account is signed
            // in.
            if (GoogleSignIn.getLastSignedInAccount(this) != null)
            {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_id),
                                userInfo.getScore());
            }
        }
        else findViewById(R.id.container_answers).startAnimation(shakeAnimation);
    }

    /**
     * Maps the level just solved to an achievement. Only levels 5, 15, 30, 100 and 500 unlock one;
     * any other level leaves the id at 0, so nothing is sent.
     */
    private void checkEarnedAchievements()
    {
        int achievementId = 0;
        switch (userInfo.getLevel())
        {
            case 5:
                achievementId = R.string.achievement_baby;
                break;
            case 15:
                achievementId = R.string.achievement_student;
                break;
            case 30:
                achievementId = R.string.achievement_teacher;
                break;
            case 100:
                achievementId = R.string.achievement_professor;
                break;
            case 500:
                achievementId = R.string.achievement_boss;
                break;
        }

        // Unlocking needs a signed-in account; a failure of the immediate unlock is only printed.
        if (achievementId != 0 && GoogleSignIn.getLastSignedInAccount(GameActivity.this) != null)
        {
            Games.getAchievementsClient(GameActivity.this, GoogleSignIn.getLastSignedInAccount(GameActivity.this))
                    .unlock(getString(achievementId));
            Games.getAchievementsClient(GameActivity.this, GoogleSignIn.getLastSignedInAccount(GameActivity.this))
                    .unlockImmediate(getString(achievementId)).addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(@NonNull Task<Void> task)
                {

                }
            })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e)
                        {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Loads the next question first, then opens the confirmation dialog over it; the argument is
     * the solved answer with its spaces.
     */
    private void showCorrectDialog(String insertedAnswer)
    {
        prepareQuestion();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any fragment already tagged "dialog" is removed in the same transaction, so this screen
        // shows only one dialog at a time; all four dialogs use this pattern.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);

        // Create and show the dialog.
        CorrectDialog newFragment = CorrectDialog.newInstance(insertedAnswer);
        newFragment.setDialogItemClickListener(new DialogItemClickListener()
        {
            @Override
            public void onDialogItemClicked(int viewId)
            {
                // After the correct dialog, an interstitial is requested only when the new level
                // is even, which is every second solved question.
                if (userInfo.getLevel() % 2 == 0) showAds();
            }
        });
        newFragment.show(ft, "dialog");
    }

    private void showExitDialog()
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);

        // Create and show the dialog.
        final GameBackDialog newFragment = GameBackDialog.newInstance();
        newFragment.setDialogItemClickListener(new DialogItemClickListener()
        {
            @Override
            public void onDialogItemClicked(int viewId)
            {
                // Only the exit view closes the round with RESULT_OK; any other view id leaves the
                // game running.
                if (viewId == R.id.tv_game_back_dialog_exit)
                {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        newFragment.show(ft, "dialog");
    }

    private void showEndOfGameDialog()
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);

        // Create and show the dialog.

        final EndOfGameDialog newFragment = EndOfGameDialog.newInstance();
        newFragment.setDialogItemClickListener(new DialogItemClickListener()
        {
            @Override
            public void onDialogItemClicked(int viewId)
            {
                // The continue view returns RESULT_OK and closes the screen, since no question is
                // left past the final level.
                if (viewId == R.id.tv_correct_dialog_continue)
                {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        newFragment.show(ft, "dialog");
    }

    /**
     * Shows the loading view, connects a new BillingClient, fetches prices for the three coin
     * packs, and only then opens CoinDialog with them. The flag tells the dialog whether a hint
     * ran short of coins.
     */
    private void showBuyCoinDialog(final boolean comingFromInsufficientCoin)
    {
        loading.setVisibility(View.VISIBLE);

        mBillingClient = BillingClient.newBuilder(GameActivity.this)
                .setListener(this)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode)
            {
                // Billing callbacks can arrive after the screen starts closing, so they return
                // early instead of touching views or fragments.
                if (isFinishing()) return;
                if (responseCode == BillingClient.BillingResponse.OK)
                {
                    SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                    // These three SKU strings are the same ones onPurchasesUpdated matches against
                    // to pick the coin amount.
                    skuDetailsParamsBuilder.setSkusList(new ArrayList<String>()
                    {
                        {
                            add(getString(R.string.in_app_billing_three_hundred_coin));
                            add(getString(R.string.in_app_billing_six_hundred_coin));
                            add(getString(R.string.in_app_billing_one_thousand_two_hundred));
                        }
                    }).setType(BillingClient.SkuType.INAPP);

                    mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener()
                    {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList)
                        {
                            // Also checks isDestroyed, so no dialog transaction is started on an
                            // activity that is already gone.
                            if (isDestroyed() || isFinishing()) return;
                            loading.setVisibility(View.GONE);
                            if (responseCode == BillingClient.BillingResponse.OK)
                            {
                                //Open coin dialog
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                                if (prev != null) ft.remove(prev);
                                ft.addToBackStack(null);

                                // Create and show the dialog.
                                CoinDialog newFragment = CoinDialog.newInstance(comingFromInsufficientCoin, skuDetailsList);
                                newFragment.setDialogItemClickListener(new DialogItemClickListener()
                                {
                                    @Override
                                    public void onDialogItemClicked(int viewId)
                                    {
                                        switch (viewId)
                                        {
                                            case R.id.earn_coin_watch_video:
                                                // The spinner stays up until the rewarded listener
                                                // hides it on load, failure or close.
                                                loading.setVisibility(View.VISIBLE);
                                                showRewardedAds();
                                                break;
                                            case R.id.earn_coin_buy_three_hundred:
                                                // Each pack button starts the purchase for its own
                                                // SKU; coins are credited later, in
                                                // onPurchasesUpdated.
                                                inAppBilling(getString(R.string.in_app_billing_three_hundred_coin), 300);
                                                break;
                                            case R.id.earn_coin_buy_six_hundred:
                                                inAppBilling(getString(R.string.in_app_billing_six_hundred_coin), 600);
                                                break;
                                            case R.id.earn_coin_buy_one_thousand_two_hundred:
                                                inAppBilling(getString(R.string.in_app_billing_one_thousand_two_hundred), 1200);
                                                break;
                                        }
                                    }
                                });
                                newFragment.show(ft, "dialog");
                            }
                            else
                            {
                                loading.setVisibility(View.GONE);
                                Toast.makeText(GameActivity.this,
                                        getString(R.string.error_internet),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else
                {
                    if (isFinishing()) return;
                    // A failed setup hides the spinner and shows the network error toast.
                    loading.setVisibility(View.GONE);
                    Toast.makeText(GameActivity.this,
                            getString(R.string.error_internet),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // A dropped connection only shows the network error toast.
                Toast.makeText(GameActivity.this,
                        getString(R.string.error_internet),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Skips the current question for 30 coins. The level advances and the score grows much as it
     * does for a correct answer; with fewer coins, the coin dialog opens instead.
     */
    public void nextLevel()
    {
        if (userInfo.getCoin() >= 30)
        {
            userInfo.addCoin(-30);
            coinTextView.setText(String.valueOf(userInfo.getCoin()));

            // Read before the level advances, and this length counts spaces: skipping "ICE CREAM"
            // adds 9 × 5 = 45 points, while solving it adds 40.
            final int currentAnswerLength = currentQuestion.getAnswer().length();

            // The same 350-level cap as in checkAnswer decides between ending the game and loading
            // a new question.
            if (TOTAL_QUESTION_COUNT <= userInfo.getLevel())
            {
                userInfo.nextLevel();
                showEndOfGameDialog();
            }
            else
            {
                userInfo.nextLevel();
                levelTextView.setText("Level " + String.valueOf(userInfo.getLevel()));
                // Unlike a correct answer, a skip loads the next question without a confirmation
                // dialog.
                levelTextView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        prepareQuestion();
                    }
                });
            }

            //Score multiplied by 5
            userInfo.addScore(currentAnswerLength * 5);
            scoreTextView.setText(String.valueOf(userInfo.getScore()));

            sendUserDataToOneSignal();

            if (GoogleSignIn.getLastSignedInAccount(GameActivity.this) != null)
            {
                Games.getLeaderboardsClient(GameActivity.this, GoogleSignIn.getLastSignedInAccount(GameActivity.this))
                        .submitScore(getString(R.string.leaderboard_id),
                                userInfo.getScore());
            }
        }
        else showBuyCoinDialog(false);
    }

    /**
     * Tags the OneSignal user with the current score and level; the "points" and "score" tags both
     * carry the score.
     */
    private void sendUserDataToOneSignal()
    {
        OneSignal.sendTag("points", String.valueOf(userInfo.getScore()));
        OneSignal.sendTag("level", String.valueOf(userInfo.getLevel()));
        OneSignal.sendTag("score", String.valueOf(userInfo.getScore()));
    }

    /**
     * Costs 10 coins, and with fewer coins it opens the coin dialog flagged as short. Every wrong
     * or empty slot is cleared, and the first one becomes a locked joker slot filled with the
     * right letter. Example: answer CAT with slots C, T and empty gives position 1. T returns to
     * its button, slot 1 is locked, and clicking the A selection button fills slot 1, because it
     * is now the leftmost empty slot.
     */
    public void getLetterHint()
    {
        if (userInfo.getCoin() >= 10)
        {
            userInfo.addCoin(-10);
            coinTextView.setText(String.valueOf(userInfo.getCoin()));

            String finalAnswer = currentQuestion.getAnswer().replaceAll(" ", "");
            int correctButtonPosition = -1;
            // Clicking an empty slot returns early in answerClickListener, so only wrong letters
            // are actually moved back.
            for (int i = 0; i < answersTextViewArray.length; i++)
            {
                String buttonText = answersTextViewArray[i].getText().toString();

                if (!buttonText.equals(Character.toString(finalAnswer.charAt(i))))
                {
                    if (correctButtonPosition == -1) correctButtonPosition = i;
                    answersTextViewArray[i].performClick();
                }
            }

            String correctLetter = String.valueOf(finalAnswer.charAt(correctButtonPosition));
            // The slot is locked and restyled before it is filled, and its index is stored so
            // Clear leaves it alone.
            answersTextViewArray[correctButtonPosition].setClickable(false);
            answersTextViewArray[correctButtonPosition].setBackgroundResource(R.drawable.background_joker_answer_button);
            jokerIndex.add(correctButtonPosition);

            // Clicking the first selection button showing the right letter fills the locked slot
            // through the normal onClick path, which keeps the inserted-letter count correct.
            for (SquareButton b : selectionTextViewArray)
            {
                if (b.getText().toString().equals(correctLetter))
                {
                    b.performClick();
                    return;
                }
            }
        }
        else showBuyCoinDialog(true);
    }

    /**
     * Only requests an interstitial; the ad listener shows it once it has loaded.
     */
    private void showAds()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("398C73ACCF54B29CA84C2D555932B142")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Requests a rewarded video for the configured ad unit; the rewarded listener shows it on
     * load.
     */
    private void showRewardedAds()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("398C73ACCF54B29CA84C2D555932B142")
                .build();
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_id), adRequest);
    }

    /**
     * Resumes the background music where it stopped, or creates it on the first resume, but only
     * when sound is enabled; the banner and rewarded ads are resumed as well.
     */
    @Override
    public void onResume()
    {
        if (soundEnabled)
        {
            if (mediaPlayer != null)
            {
                // Seeking to the current position and then starting continues playback from where
                // onPause left it.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                mediaPlayer.start();
            }
            else
            {
                mediaPlayer = MediaPlayer.create(this, R.raw.background);
                mediaPlayer.start();
            }
        }
        if (mAdView != null) mAdView.resume();
        if (mRewardedVideoAd != null) mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Music is only paused when it is actually playing; onResume restarts it.
        if (soundEnabled)
        {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
            }
        }
        if (mAdView != null) mAdView.pause();
        if (mRewardedVideoAd != null) mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Frees the rewarded ad and the media player tied to this activity.
        mRewardedVideoAd.destroy(this);
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back never closes the screen directly; only the exit dialog's exit view does.
        showExitDialog();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases)
    {
        // Only an OK response is handled; the first purchase in the list is the one credited.
        if (responseCode == BillingClient.BillingResponse.OK)
        {
            // A token already seen during this activity's life is ignored, so a repeated callback
            // grants coins only once.
            if (purchaseToken.contains(purchases.get(0).getPurchaseToken())) return;
            purchaseToken.add(purchases.get(0).getPurchaseToken());
            loading.setVisibility(View.VISIBLE);
            Purchase currentPurchase = purchases.get(0);
            // The coin amount is chosen by matching the SKU against the same three strings used in
            // the price query; an unknown SKU adds nothing but is still consumed.
            if (currentPurchase.getSku().equals(getString(R.string.in_app_billing_three_hundred_coin)))
            {
                userInfo.addCoin(300);
                coinTextView.setText(String.valueOf(userInfo.getCoin()));
            }
            else if (currentPurchase.getSku().equals(getString(R.string.in_app_billing_six_hundred_coin)))
            {
                userInfo.addCoin(600);
                coinTextView.setText(String.valueOf(userInfo.getCoin()));
            }
            else if (currentPurchase.getSku().equals(getString(R.string.in_app_billing_one_thousand_two_hundred)))
            {
                userInfo.addCoin(1200);
                coinTextView.setText(String.valueOf(userInfo.getCoin()));
            }

            // Consuming lets the same pack be bought again, and the spinner is hidden when
            // consumption answers, whatever its result.
            mBillingClient.consumeAsync(currentPurchase.getPurchaseToken(), new ConsumeResponseListener()
            {
                @Override
                public void onConsumeResponse(int responseCode, String purchaseToken)
                {
                    loading.setVisibility(View.GONE);
                }
            });
        }
    }

    // LinearLayout that holders' containers
    private LinearLayout[] answerContainers;

    /**
     * Shows the running score, refreshed here after each addScore.
     */
    private TextView scoreTextView;
    // Coin TextView
    private TextView coinTextView;

    // Container for emoji image
    private ImageView emojiQuestion;

    // TextView that will display user's level on app bar
    private TextView levelTextView;

    // AdView to show Ad banner
    private AdView mAdView;

    // Animation that will display when users have wrong answer
    private Animation shakeAnimation;

    // Container for answer text views
    private View answerRootContainer;

    private View jokerButton;
    private View askThisQuestion;

    /**
     * Progress overlay shown while billing queries, rewarded video loads and purchase consumption
     * are pending.
     */
    private View loading;

    // Store button size after calculation
    private int answerButtonSize;

    // Store button margin after calculation
    private int answerButtonMargin;

    /**
     * Parcelled in from the launching Intent; this activity changes it, and its listener persists
     * each change.
     */
    private UserInfo userInfo;

    // Store current displaying question model
    private Questions currentQuestion;

    private MediaPlayer mediaPlayer;

    /**
     * Sixteen letter-button ids, in the same order as the characters of the question string.
     */
    private int[] selectionBtnResourceIds = {R.id.btn_game_selection_1, R.id.btn_game_selection_2, R.id.btn_game_selection_3, R.id.btn_game_selection_4, R.id.btn_game_selection_5, R.id.btn_game_selection_6, R.id.btn_game_selection_7, R.id.btn_game_selection_8, R.id.btn_game_selection_9, R.id.btn_game_selection_10, R.id.btn_game_selection_11, R.id.btn_game_selection_12, R.id.btn_game_selection_13, R.id.btn_game_selection_14, R.id.btn_game_selection_15, R.id.btn_game_selection_16};

    // This array is for answer field
    private SquareButton[] answersTextViewArray;

    /**
     * Filled in onCreate in id order; button i shows character i of the question.
     */
    private SquareButton[] selectionTextViewArray = new SquareButton[16];

    /**
     * Slot indices locked by hints on the current question; cleared whenever a question is
     * prepared or solved, and skipped by Clear.
     */
    private ArrayList<Integer> jokerIndex = new ArrayList<>();

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    private BillingClient mBillingClient;

    /**
     * Set once from the launching Intent; controls both creating and pausing the background music.
     */
    private boolean soundEnabled;

    /**
     * A level at or beyond this count ends the game instead of loading another question.
     */
    public static final int TOTAL_QUESTION_COUNT = 350;

    // onClickListener for answers
    private View.OnClickListener answerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Handles a tap on an answer slot. An empty slot ignores it; otherwise the letter
            // returns to the selection button whose id the slot stored, and the inserted-letter
            // count drops by one.
            SquareButton view = (SquareButton) v;
            String letter = view.getText().toString();

            if (letter.isEmpty())
                return;

            // Decrease answer counter
            currentQuestion.decreaseInsertedLetter();

            // onClick sets the tag whenever it gives a slot text, so any non-empty slot has an id
            // here; joker slots get theirs when the hint clicks a selection button.
            SquareButton emptySelectionBtn = findViewById((int) view.getTag());
            emptySelectionBtn.setText(letter);
            view.setText("");
        }
    };

    /**
     * Purchase tokens already credited by this activity instance; the list is not saved, so it
     * starts empty each time the screen opens.
     */
    private ArrayList<String> purchaseToken = new ArrayList<>();
}
