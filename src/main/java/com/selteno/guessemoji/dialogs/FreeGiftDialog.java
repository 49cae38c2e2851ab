/*
 * Dialog telling the player how many coins a notification gave; the amount arrives at creation.
 */
package com.selteno.guessemoji.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selteno.guessemoji.R;

/**
 * Shows the coins that a notification gave.
 */
public class FreeGiftDialog extends BaseDialog {

    /**
     * The amount is kept in the arguments bundle so it survives re-creation of the fragment.
     */
    public static FreeGiftDialog newInstance(int gift) {
        FreeGiftDialog dialog = new FreeGiftDialog();
        Bundle args = new Bundle();
        args.putInt("gift", gift);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The free_gift resource formats the amount; for 50 the tests read "A gift for you: 50
        // coins!".
        View root = inflater.inflate(R.layout.dialog_free_gift, container, false);
        ((TextView) root.findViewById(R.id.tv_free_gift_amount))
                .setText(getString(R.string.free_gift, getArguments().getInt("gift")));
        return setButtons(root, R.id.tv_free_gift_ok);
    }
}
