/*
 * Receives the id of the dialog button that was clicked.
 */
package com.selteno.guessemoji.dialogs;

public interface DialogItemClickListener {
    void onDialogItemClicked(int viewId);
}
