/*
 * Dialog asking whether to leave the game or keep playing; the caller acts on the reported id.
 */
package com.selteno.guessemoji.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selteno.guessemoji.R;

/**
 * Asks whether to leave the game or keep playing.
 */
public class GameBackDialog extends BaseDialog {

    public static GameBackDialog newInstance() {
        return new GameBackDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog only closes itself; exiting or staying is up to the listener, which gets the
        // exit or the continue id.
        return setButtons(inflater.inflate(R.layout.dialog_game_back, container, false),
                R.id.tv_game_back_dialog_exit, R.id.tv_game_back_dialog_continue);
    }
}
