/*
 * Base for the game's dialogs. A subclass inflates its layout and passes it through setButtons.
 * Every button registered there closes the dialog and reports its view id to the single listener,
 * so the caller decides what each button does.
 */
package com.selteno.guessemoji.dialogs;

import android.app.DialogFragment;
import android.view.View;

/**
 * A dialog whose buttons close it and report their view id to the listener, if there is one.
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {
    private DialogItemClickListener dialogItemClickListener;

    public void setDialogItemClickListener(DialogItemClickListener dialogItemClickListener) {
        this.dialogItemClickListener = dialogItemClickListener;
    }

    protected View setButtons(View root, int... buttonIds) {
        // Each id must exist in the inflated layout; a missing one makes findViewById return null
        // and this line throw.
        for (int id : buttonIds) root.findViewById(id).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does so after this one is gone.
        dismiss();
        if (dialogItemClickListener != null) dialogItemClickListener.onDialogItemClicked(view.getId());
    }
}
