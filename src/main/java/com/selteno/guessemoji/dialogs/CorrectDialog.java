/*
 * Dialog naming the answer the player just solved, with one continue button reported through the
 * listener.
 */
package com.selteno.guessemoji.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selteno.guessemoji.R;

/**
 * Shows the answer that was just solved.
 */
public class CorrectDialog extends BaseDialog {

    /**
     * The answer travels in the arguments bundle so it survives re-creation of the fragment.
     */
    public static CorrectDialog newInstance(String answer) {
        CorrectDialog dialog = new CorrectDialog();
        Bundle args = new Bundle();
        args.putString("answer", answer);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The correct_answer resource has a placeholder for the answer; for the answer CAT the
        // tests expect the text "Correct! CAT".
        View root = inflater.inflate(R.layout.dialog_correct, container, false);
        ((TextView) root.findViewById(R.id.tv_correct_dialog_answer))
                .setText(getString(R.string.correct_answer, getArguments().getString("answer")));
        // Its only button reports tv_correct_dialog_continue.
        return setButtons(root, R.id.tv_correct_dialog_continue);
    }
}
