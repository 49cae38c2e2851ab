package com.selteno.guessemoji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selteno.guessemoji.model.UserInfo;
import com.selteno.guessemoji.utils.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void screens() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (int level : new int[]{1, 2, 350}) {
            UserInfoHelper.updateUserInfo(RuntimeEnvironment.getApplication(), new UserInfo(level, 0, 240));
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            menu.findViewById(R.id.btn_menu_play).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder sb = new StringBuilder();
            sb.append(((TextView) game.findViewById(R.id.tv_game_category_level)).getText()).append(" | coins ")
              .append(((TextView) game.findViewById(R.id.tv_user_coin)).getText()).append(" | score ")
              .append(((TextView) game.findViewById(R.id.tv_score)).getText()).append(" | slots ");
            for (int id : new int[]{R.id.container_first_word, R.id.container_second_word})
                sb.append(((LinearLayout) game.findViewById(id)).getChildCount()).append(' ');
            sb.append("| letters ");
            for (int i = 1; i <= 16; i++) sb.append(((TextView) game.findViewById(game.getResources().getIdentifier("btn_game_selection_" + i, "id", game.getPackageName()))).getText());
            int res = shadowOf(((ImageView) game.findViewById(R.id.iv_emoji)).getDrawable()).getCreatedFromResId();
            sb.append(" | picture ").append(game.getResources().getResourceEntryName(res));
            System.out.println("SCREEN " + sb);
        }
    }
}
