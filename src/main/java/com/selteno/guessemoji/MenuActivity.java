/*
 * Runs the main menu: it starts the game, toggles sound, shares the store link and handles Google
 * sign-in for Play Games achievements and leaderboards. The last signed-in account decides whether
 * the leaderboard and achievement items look active and whether the sign-in button shows, and
 * googleResignUI restores the signed-out look when a Games call fails. The sound choice is kept
 * only as the text of the volume label, which startGame reads and passes to GameActivity with the
 * stored user info. A positive gift extra in the launching intent, or a stored level past the last
 * question, opens a dialog under the shared tag "dialog".
 */
package com.selteno.guessemoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.selteno.guessemoji.database.DatabaseHelper;
import com.selteno.guessemoji.dialogs.EndOfGameDialog;
import com.selteno.guessemoji.dialogs.FreeGiftDialog;
import com.selteno.guessemoji.model.UserInfo;
import com.selteno.guessemoji.utils.UserInfoHelper;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only RC_SIGN_IN is checked in onActivityResult; results for the other two codes are ignored.
     */
    private static final int RC_SIGN_IN = 22;
    private static final int RC_ACHIEVEMENT_UI = 303;
    private static final int RC_LEADERBOARD_UI = 1001;

    private SignInButton signInButton;
    private View playButton;
    private FrameLayout volumeToggle;
    private TextView volumeTextView;
    private TextView leaderBoardTextView;
    private TextView achievementsTextView;
    private ImageView volumeImageView;
    private ImageView yogaEmojiImageView;

    /**
     * Set by showEndOfGame and never cleared here, so from then on Play reopens the end dialog
     * instead of starting a game.
     */
    private boolean endOfGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // The notification handler has already added these coins; here the amount is only shown.
        int gift = getIntent().getIntExtra("gift", 0);
        if (gift > 0) {
            // DialogFragment.show() will take care of adding the fragment
            // in a transaction.  We also want to remove any currently showing
            // dialog, so make our own transaction and take care of that here.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The tag "dialog" is shared with showEndOfGame, so a new dialog replaces whichever
            // one is showing.
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            FreeGiftDialog newFragment = FreeGiftDialog.newInstance(gift);
            newFragment.show(ft, "dialog");
        }

        // Declared further down the class, but assigned here before any click can reach startGame.
        loading = findViewById(R.id.loading);

        yogaEmojiImageView = findViewById(R.id.iv_bottom);
        volumeImageView = findViewById(R.id.iv_volume);
        volumeTextView = findViewById(R.id.tv_volume);
        signInButton = findViewById(R.id.btn_menu_sign_in);
        playButton = findViewById(R.id.btn_menu_play);
        volumeToggle = findViewById(R.id.container_volume);
        leaderBoardTextView = findViewById(R.id.btn_menu_leaderboard);
        leaderBoardTextView.setOnClickListener(this);
        achievementsTextView = findViewById(R.id.btn_menu_achievements);
        achievementsTextView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        if (isSignedIn()) {
            // Play Games popups, such as achievement unlocks, are drawn over this activity's
            // content view.
            Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this)).setViewForPopups(findViewById(android.R.id.content));
            leaderBoardTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.background_menu_item));
            achievementsTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.background_menu_item));
            signInButton.setVisibility(View.GONE);
        } else{
            leaderBoardTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.background_menu_start_deactive_item));
            achievementsTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.background_menu_start_deactive_item));
            // The sign-in listener is only attached while signed out; googleResignUI attaches it
            // again later.
            signInButton.setOnClickListener(this);
            signInButton.setVisibility(View.VISIBLE);
        }

        volumeToggle.setOnClickListener(this);
        // Runs after the first layout pass, so getWidth returns the measured width. Pinning the
        // label to that width stops it resizing when its text switches between the sound-on and
        // sound-off strings.
        volumeTextView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) volumeTextView.getLayoutParams();
                layoutParams.width = volumeTextView.getWidth();
                volumeTextView.setLayoutParams(layoutParams);
            }
        });

        findViewById(R.id.btn_menu_share).setOnClickListener(this);

        // Given the application context rather than this activity.
        DatabaseHelper.initDaoAccess(getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_menu_achievements: {
                // When not signed in, or the Games call fails, the signed-out look comes back
                // instead of an error.
                if (isSignedIn())
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .getAchievementsIntent()
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    googleResignUI();
                                }
                            }).addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    });
                else
                    googleResignUI();
                break;
            }
            case R.id.btn_menu_play:
                if (endOfGame) {
                    showEndOfGame();
                } else {
                    startGame();
                }
                break;
            case R.id.btn_menu_leaderboard:
                if (isSignedIn()) {
                    showLeaderboard();
                } else {
                    googleResignUI();
                }
                break;
            case R.id.btn_menu_sign_in:
                // The button can be gone after sign-in while its listener is still attached, so
                // clicks on a hidden button are dropped.
                if (signInButton.getVisibility() != View.VISIBLE)
                    return;

                // Asks for Games sign-in plus profile, email (which isSignedIn requires) and the
                // Drive app-folder scope.
                GoogleSignInClient signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestProfile()
                        .requestEmail()
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());
                Intent intent = signInClient.getSignInIntent();
                startActivityForResult(intent, RC_SIGN_IN);
                break;
            case R.id.container_volume: {
                final float targetX;
                final float padding = getResources().getDimensionPixelSize(R.dimen.volume_emoji_padding);
                final String soundOnText = getResources().getString(R.string.sound_on);
                final String soundOffText = getResources().getString(R.string.sound_off);
                // The current state is read from the label text. Example: the label shows
                // sound_off, so isSoundOff is true and the icon slides right to toggle width minus
                // icon width minus padding; otherwise it slides left to padding.
                final boolean isSoundOff = volumeTextView.getText().toString().equals(soundOffText);
                if (!isSoundOff) {
                    targetX = padding;
                } else {
                    targetX = volumeToggle.getWidth() - volumeImageView.getWidth() - getResources().getDimensionPixelSize(R.dimen.volume_emoji_padding);
                }
                // Animates the absolute "x" position, not the translation.
                ObjectAnimator oa = ObjectAnimator.ofFloat(volumeImageView, "x", targetX);
                oa.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The text changes when the animation starts, so a second tap within the
                        // 150 ms already reads the new state.
                        volumeTextView.setText(isSoundOff ? soundOnText : soundOffText);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        volumeImageView.setImageResource(isSoundOff ? R.drawable.ic_emoji_voice : R.drawable.ic_emoji_silent);
                    }
                });
                oa.setDuration(150);
                oa.start();
                break;
            }
            case R.id.btn_menu_share:
                // Shares the store page link built from this app's package name through a system
                // chooser.
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setChooserTitle("Share The App")
                        .setText("http://play.google.com/store/apps/details?id=" + getPackageName())
                        .startChooser();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only sign-in results are handled; returning from the achievement or leaderboard screens
        // does nothing here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                leaderBoardTextView.setBackgroundResource(R.drawable.background_menu_item);
                achievementsTextView.setBackgroundResource(R.drawable.background_menu_item);
                signInButton.setVisibility(View.GONE);
            } else {
                // Falls back to a generic message when the status carries no text.
                String message = result.getStatus().getStatusMessage();
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }
                new AlertDialog.Builder(this).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }

    private boolean isSignedIn() {
        // An account with no email counts as signed out, which matches requestEmail in the sign-in
        // options.
        return GoogleSignIn.getLastSignedInAccount(this) != null &&
                GoogleSignIn.getLastSignedInAccount(this).getEmail() != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a game past the last level, the menu shows the end of the game.
        if (UserInfoHelper.getUserInfo(this).getLevel() > GameActivity.TOTAL_QUESTION_COUNT) {
            showEndOfGame();
        }
    }

    private boolean isAnimationStarted;
    private View loading;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times; the flag makes sure the bobbing animation starts only once
        // for each activity instance.
        if (hasFocus && !isAnimationStarted) {
            isAnimationStarted = true;
            // Moves the emoji up by the dimension value and back down, forever, with each
            // direction taking 500 ms.
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(yogaEmojiImageView,
                    "translationY",
                    0, getResources().getDimensionPixelSize(R.dimen.translation_area_yoga_emoji) * -1);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }

    void startGame() {
        // startActivity returns without waiting for GameActivity, so the loading view is hidden
        // again within this same call.
        loading.setVisibility(View.VISIBLE);
        Intent intent = new Intent(MenuActivity.this, GameActivity.class);
        Bundle bundle = new Bundle();
        // The user info is reloaded from storage and nested, together with the sound flag, under
        // the single extra "bundle".
        bundle.putParcelable("userInfo", UserInfoHelper.getUserInfo(MenuActivity.this));
        // Sound counts as enabled only when the label text exactly equals the sound_on string.
        boolean isSoundEnabled = volumeTextView.getText().toString().equals(getResources().getString(R.string.sound_on));
        bundle.putBoolean("soundEnabled", isSoundEnabled);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        loading.setVisibility(View.GONE);
    }

    private void showEndOfGame() {
        // Set before the dialog opens, so later Play taps show this dialog again.
        endOfGame = true;

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        EndOfGameDialog endOfGameDialog = EndOfGameDialog.newInstance();
        endOfGameDialog.show(ft, "dialog");
    }

    private void showLeaderboard() {
        // The leaderboard id comes from a string resource; a failure resets the UI to its
        // signed-out look.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(getString(R.string.leaderboard_id))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        googleResignUI();

                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }
    /**
     * Changes only the views and does not sign the account out, so isSignedIn can still return
     * true afterwards.
     */
    private void googleResignUI() {
        leaderBoardTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.background_menu_start_deactive_item));
        achievementsTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.background_menu_start_deactive_item));
        signInButton.setOnClickListener(this);
        signInButton.setVisibility(View.VISIBLE);
    }
}
