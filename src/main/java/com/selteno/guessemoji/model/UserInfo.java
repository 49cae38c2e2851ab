/*
 * Player state of level, score and coins that can be sent through a Parcel and notifies one
 * optional listener when values change. nextLevel, addCoin and each setter call the listener;
 * addScore changes the score without calling it. The listener is not written to the Parcel, so a
 * copy rebuilt from one has none.
 */
package com.selteno.guessemoji.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // Rebuilds the object through the protected Parcel constructor.
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    private int level;
    private int score;
    private int coin;
    /**
     * Only one listener is held; a later setUserInfoChangeListener call replaces the earlier one,
     * and null stops notifications.
     */
    private OnUserInfoChangeListener userInfoChangeListener;

    public UserInfo(int level, int score, int coin) {
        this.level = level;
        this.score = score;
        this.coin = coin;
    }

    /**
     * Reads the ints in the same order writeToParcel writes them, level then score then coin;
     * changing one order without the other mixes up the values.
     */
    protected UserInfo(Parcel in) {
        level = in.readInt();
        score = in.readInt();
        coin = in.readInt();
    }

    public void nextLevel() {
        level++;

        if (userInfoChangeListener != null)
            userInfoChangeListener.onUserInfoChanged();
    }

    public void addCoin(int coinToAdd) {
        this.coin += coinToAdd;

        if (userInfoChangeListener != null)
            userInfoChangeListener.onUserInfoChanged();
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public void setLevel(int level) {
        this.level = level;

        if (userInfoChangeListener != null)
            userInfoChangeListener.onUserInfoChanged();
    }

    public void setScore(int score) {
        this.score = score;

        if (userInfoChangeListener != null)
            userInfoChangeListener.onUserInfoChanged();
    }

    public void setCoin(int coin) {
        this.coin = coin;

        if (userInfoChangeListener != null)
            userInfoChangeListener.onUserInfoChanged();
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(score);
        dest.writeInt(coin);
    }

    public void setUserInfoChangeListener(OnUserInfoChangeListener userInfoChangeListener) {
        this.userInfoChangeListener = userInfoChangeListener;
    }

    public void addScore(int totalScore) {
        // Unlike the other mutators, the listener is not notified here.
        this.score += totalScore;
    }

    public interface OnUserInfoChangeListener {
        void onUserInfoChanged();
    }
}
