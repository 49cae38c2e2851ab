/*
 * Dialog shown once the last level is solved; its only button closes it and reports its id.
 */
package com.selteno.guessemoji.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selteno.guessemoji.R;

/**
 * Tells the player that every level is solved.
 */
public class EndOfGameDialog extends BaseDialog {

    public static EndOfGameDialog newInstance() {
        return new EndOfGameDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The button reuses the id of CorrectDialog's continue button, so a listener handling that
        // id reacts to both dialogs.
        return setButtons(inflater.inflate(R.layout.dialog_end_of_game, container, false),
                R.id.tv_correct_dialog_continue);
    }
}
