package com.selteno.guessemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.selteno.guessemoji.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void launchShowsTheMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_menu_play, R.id.btn_menu_sign_in, R.id.btn_menu_leaderboard,
                R.id.btn_menu_achievements, R.id.container_volume, R.id.btn_menu_share}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
    }

    @Test
    public void playStartsTheGameWithTheSavedPlayer() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_menu_play).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        UserInfo userInfo = bundle.getParcelable("userInfo");
        assertEquals(1, userInfo.getLevel());
        assertEquals(0, userInfo.getScore());
        assertEquals(240, userInfo.getCoin());
        assertEquals(true, bundle.getBoolean("soundEnabled"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(game.findViewById(R.id.iv_emoji));
    }
}
