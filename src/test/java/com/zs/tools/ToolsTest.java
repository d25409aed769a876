/*
 * Checks three tools on a Robolectric application. UserCacheConfig.getChatUserJson must build
 * userId, imgUrl and nickName from the saved user. MyMediaPlayer must show buffering progress on
 * its SeekBar even while the duration is 0. InputPopupWindow's send button must refuse an
 * eleven-digit entry with a toast.
 */
package com.zs.tools;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;

import com.zs.tools.media.MyMediaPlayer;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.widget.InputPopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library needs no app class
public class ToolsTest {

    @Before
    public void setUp() {
        AppContext.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void chatIdentityTakesTheSavedUser() throws Exception {
        // commit writes synchronously, so getChatUserJson reads the id straight away. The id is
        // stored as an int and comes back through getString as "7".
        UserCacheConfig.getUserSharedPreference().edit().putInt(UserCacheConfig.ID, 7).commit();
        UserCacheConfig.saveHeadImg("http://h/a.png");
        UserCacheConfig.saveNickName("Tom");
        JSONObject o = new JSONObject(UserCacheConfig.getChatUserJson());
        assertEquals("7 http://h/a.png Tom", o.getString("userId") + " " + o.getString("imgUrl") + " " + o.getString("nickName"));
    }

    @Test
    public void bufferingUpdateBeforeTheDurationIsKnown() {
        SeekBar bar = new SeekBar(AppContext.appContext);
        MyMediaPlayer player = new MyMediaPlayer(bar);
        String url = "file:///sdcard/a.mp3";
        // Registers this source with the shadow player, with a duration of 0 and no preparation
        // delay, so playUrl can set it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppContext.appContext, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(0, 0));
        player.playUrl(url);
        player.onBufferingUpdate(player.mediaPlayer, 50);
        // The bar keeps its default max of 100, and 50 percent shows as 50 although the duration
        // is 0.
        assertEquals(50, bar.getSecondaryProgress());
    }

    @Test
    public void inputPopupTakesElevenDigitsAsOverTheLimit() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InputPopupWindow popup = new InputPopupWindow(activity, "t");
        ((EditText) popup.getContentView().findViewById(R.id.comment_content_edit)).setText("12345678901");
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        assertEquals("人数不能大于5万！", ShadowToast.getTextOfLatestToast());
    }
}
