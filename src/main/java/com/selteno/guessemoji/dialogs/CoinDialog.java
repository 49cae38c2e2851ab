/*
 * Dialog listing the ways to get coins: a rewarded video and three coin packs. The caller learns
 * which one was picked from the view id it receives, and a flag passed at creation shows or hides
 * the line about the player's shortage of coins.
 */
package com.selteno.guessemoji.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.SkuDetails;
import com.selteno.guessemoji.R;

import java.util.List;

/**
 * Offers a rewarded video and the coin packs; opened for want of coins, it says so. The packs
 * are fixed, so the store's details are not shown.
 */
public class CoinDialog extends BaseDialog {

    /**
     * Only the flag goes into the arguments bundle, which the framework keeps when it re-creates
     * the fragment.
     */
    public static CoinDialog newInstance(boolean comingFromInsufficientCoin, List<SkuDetails> skuDetailsList) {
        CoinDialog dialog = new CoinDialog();
        Bundle args = new Bundle();
        args.putBoolean("comingFromInsufficientCoin", comingFromInsufficientCoin);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_coin, container, false);
        // GONE, rather than INVISIBLE, also removes the warning's space when the dialog is opened
        // from the coin counter.
        root.findViewById(R.id.tv_coin_dialog_insufficient).setVisibility(
                getArguments().getBoolean("comingFromInsufficientCoin") ? View.VISIBLE : View.GONE);
        // The listener gets one of these four ids and uses it to tell the video from each pack.
        return setButtons(root, R.id.earn_coin_watch_video, R.id.earn_coin_buy_three_hundred,
                R.id.earn_coin_buy_six_hundred, R.id.earn_coin_buy_one_thousand_two_hundred);
    }
}
