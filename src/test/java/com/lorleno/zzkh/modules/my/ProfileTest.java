/*
 * Robolectric tests for the 我的 tab: profile settings, the album, the blacklist, logout and binding
 * a phone. toMine reaches the tab with a fresh account, and toSettings goes on through the linear
 * view to the settings page. Where an answer comes back asynchronously, the helpers poll with
 * until() instead of waiting a fixed time. Pictures are real temporary PNG files handed to the
 * gallery or crop intent the screen starts; started intents are read from host.pending. Several
 * tests leave a screen and reopen it, so the values they check come from the saved profile.
 */
package com.lorleno.zzkh.modules.my;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorleno.zzkh.Host;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.LoginActivity;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.utils.UserCacheConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 我的 tab: profile settings (sex, age, school, avatar, album, phone), the blacklist and logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final Host host = new Host();

    /**
     * A text counts as seen when a view with that text or id exists, or when any entry in
     * host.toasts equals it, not only the latest toast.
     */
    private boolean seen(String s) {
        return host.find(s) != null || host.toasts.contains(s);
    }

    /** Lets time pass until the condition holds, at most 10 s. */
    private void until(BooleanSupplier done) {
        // The condition is checked before each 100 ms step, so this returns at once if it already
        // holds. After 100 steps it returns without failing, and the caller's assert reports the
        // timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.settle(100);
        }
    }

    /** Until s shows, as a view or a toast. */
    private void waitFor(String s) {
        until(() -> seen(s));
    }

    /**
     * The 300 ms after the tap lets the screen or dialog it opens appear before the caller goes
     * on.
     */
    private void tapWhenShown(String s) {
        waitFor(s);
        host.tap(s);
        host.settle(300);
    }

    /** Logs a new account in and opens the 我的 tab; returns the account's phone. */
    private String toMine() {
        // host.home returns the new account's phone, which the logout test later tries to bind to
        // a second account.
        String phone = host.home();
        tapWhenShown("我的");
        return phone;
    }

    private void toSettings() {
        toMine();
        tapWhenShown("linear");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Kept in a field because the avatar test answers the crop request with the same file that
     * pickPicture answered the gallery with.
     */
    private File picture;

    /** Picks a picture in the gallery the screen asks for. */
    private void pickPicture() throws Exception {
        host.tap("从相册选择");
        host.settle(300);
        // A real 64x64 ARGB bitmap is written as a PNG at quality 100, so the file handed back
        // holds a decodable image.
        picture = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.answerWithFile(picture);
        host.settle(300);
    }

    /**
     * The count includes the add tile whenever the album is not full.
     */
    private int albumItems() {
        return ((RecyclerView) host.find("recy_view")).getAdapter().getItemCount();
    }

    private String lastToast() {
        return host.toasts.get(host.toasts.size() - 1);
    }

    @Test
    public void sexAgeAndSchoolAreSetAndShownAfterReload() {
        toSettings();
        assertEquals("未知", text("tv_mann"));
        host.tap("lin_my_sex");
        tapWhenShown("女");
        host.tap("lin_my_age");
        host.settle(300);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.DAY_OF_MONTH, 1); // the 25th birthday is tomorrow
        // Month is Calendar's 0-based value plus 1, as the picker expects. Because the 25th
        // birthday is still a day away, the age computed from this date is 24, which waitFor and
        // the later assert expect.
        int[] date = {birth.get(Calendar.YEAR) - 25, birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH)};
        // Two parents up from the first numberpicker_input is the row that holds every wheel.
        ViewGroup wheels = (ViewGroup) host.find("numberpicker_input").getParent().getParent();
        ((NumberPicker) wheels.getChildAt(2)).setValue(date[1]); // wheel, label, wheel...
        ((NumberPicker) wheels.getChildAt(4)).setValue(date[2]);
        host.type("numberpicker_input", String.valueOf(date[0])); // the year wheel
        host.tap("保存");
        waitFor("24");
        host.tap("lin_my_school");
        waitFor("北京大学");
        host.type("et_name", "清华");
        host.tap("搜索");
        // Waiting for 北京大学 to vanish confirms the search results replaced the first list before
        // 清华大学 is tapped.
        until(() -> !seen("北京大学"));
        host.tap("清华大学");
        until(() -> host.top() instanceof PersonalSettingActivity); // the choice comes back to the settings
        host.settle(1000); // the profile is fetched again into the cache

        // Leaving with ic_clear and reopening the settings shows the values read back from the
        // saved profile, not the ones the pickers just set.
        host.tap("ic_clear");
        tapWhenShown("linear");
        assertEquals("女", text("tv_mann"));
        assertEquals("24", text("tv_age"));
        assertEquals("清华大学", text("tv_school"));
        // Sex and school can each be set only once, so a second tap only gives a toast.
        host.tap("lin_my_sex");
        host.settle(300);
        assertEquals("性别只能设置一次哟~", lastToast());
        host.tap("lin_my_school");
        host.settle(300);
        assertEquals("学校只能设置一次哟~", lastToast());
    }

    @Test
    public void profileWithoutAUserIsOwnAndItsSettingsWaitForTheUser() {
        toMine();
        host.launch(PersonalActivity.class);
        host.tap("img_shezhi"); // before the user arrives
        // This assert right after the tap proves that the tap opened nothing while no user was
        // loaded; the own ID appears once the profile arrives.
        assertTrue(host.top() instanceof PersonalActivity);
        waitFor("ID：" + UserCacheConfig.getUserId());
        assertTrue(seen("ID：" + UserCacheConfig.getUserId()));
    }

    @Test
    public void cropAnswerWithoutAPictureLeavesNoProgress() throws Exception {
        toSettings();
        host.tap("lin_my_heading");
        host.settle(300);
        pickPicture();
        // Answers the first pending request with RESULT_OK and an empty Intent, that is, a crop
        // answer carrying no picture; no upload progress may be left showing.
        org.robolectric.Shadows.shadowOf(host.top()).receiveResult(host.pending.remove(0), android.app.Activity.RESULT_OK, new android.content.Intent());
        assertNull(host.find("正在上传"));
    }

    @Test
    public void avatarFromPickedAndCroppedFileIsUploaded() throws Exception {
        toSettings();
        String before = UserCacheConfig.getHeadImg();
        host.tap("lin_my_heading");
        host.settle(300);
        pickPicture();
        // Picking a picture leads to a request to the system crop action rather than to a direct
        // upload.
        assertEquals("com.android.camera.action.CROP", host.pending.get(0).getAction());
        host.answerWithFile(picture); // the crop app answers with the cropped picture
        // Polls until the cached head image URL changes. It then requires a .jpg under /files/ on
        // the local server, with any port and any numeric file name.
        until(() -> !before.equals(UserCacheConfig.getHeadImg()));
        assertTrue(UserCacheConfig.getHeadImg(), UserCacheConfig.getHeadImg().matches("http://127.0.0.1:\\d+/files/\\d+\\.jpg"));
        assertNull(host.find("正在上传"));
    }

    @Test
    public void albumPhotoIsAddedSavedAndDeleted() throws Exception {
        toSettings();
        assertEquals(1, albumItems()); // the add tile
        host.tap("+");
        host.settle(300);
        pickPicture();
        // Once the upload finishes the count is 2, the photo plus the add tile; saving must then
        // toast success.
        until(() -> albumItems() == 2);
        assertEquals(2, albumItems());
        host.tap("保存");
        waitFor("保存相册成功");

        host.tap("ic_clear");
        tapWhenShown("linear");
        assertEquals(2, albumItems());
        host.tap("iv_pictrue");
        host.settle(300);
        // The viewer numbers photos as position/total. After the only photo is deleted the viewer
        // closes and only the add tile is left.
        assertEquals("1/1", text("tv_num"));
        host.tap("iv_delete");
        tapWhenShown("确认");
        until(() -> !seen("tv_num"));
        assertEquals(1, albumItems());
        assertNull(host.find("tv_num"));
    }

    @Test
    public void fullAlbumHasNoAddTileAndDeletingKeepsTheRest() {
        toMine();
        // The saved string has empty pieces at its start, its end and doubled commas. The asserts
        // expect them skipped, leaving six photos, which fills the album and hides the add tile.
        UserCacheConfig.saveAlbum(",,http://127.0.0.1:1/1.png,2,3,4,5,6,");
        tapWhenShown("linear");
        assertEquals(6, albumItems()); // six pictures, no add tile
        host.tap("iv_pictrue");
        host.settle(300);
        assertEquals("1/6", text("tv_num"));
        ((ViewPager) host.find("viewPager")).setCurrentItem(5); // swipes to the last
        assertEquals("6/6", text("tv_num"));
        host.tap("iv_delete");
        tapWhenShown("确认");
        waitFor("5/5");
        assertEquals("5/5", text("tv_num"));
        assertEquals(6, albumItems()); // five and the add tile

        // the profile shows the saved album, once, also after coming back to it
        ((ViewGroup) host.find("viewPager")).getChildAt(0).performClick(); // closes the viewer
        host.tap("ic_clear");
        host.settle(300);
        // Opens the own profile, goes into its settings and back. The viewer opened from the
        // banner's first picture must still count /5, so returning must not add the album twice.
        host.profile(String.valueOf(UserCacheConfig.getUserId()));
        host.settle(1000);
        host.tap("img_shezhi");
        host.settle(300);
        host.tap("img_back");
        host.settle(1000);
        ((ViewGroup) ((ViewGroup) host.find("convenientBanner")).getChildAt(0)).getChildAt(0).performClick();
        host.settle(300);
        assertTrue(text("tv_num"), text("tv_num").endsWith("/5"));
    }

    @Test
    public void userIsBlacklistedAndReleased() {
        toMine();
        host.profile("1");
        waitFor("小智");
        host.tap("img_shezhi");
        host.settle(1500); // the switch ignores taps for its first second
        host.tap("img_switch");
        waitFor("拉黑成功");
        host.tap("img_back");
        host.settle(1000);
        // Opening settings and going back lets the profile reload after blocking.
        assertNull(host.find("组CP")); // no CP with a blocked user
        host.tap("img_back");
        tapWhenShown("我的");
        tapWhenShown("黑名单");
        tapWhenShown("小智");
        waitFor("小智");
        host.tap("img_shezhi");
        host.settle(1500); // starts on, sending nothing
        // Counting 拉黑成功 across all the toasts proves that reopening the settings of a blocked user
        // did not block them again.
        assertEquals(1, java.util.Collections.frequency(host.toasts, "拉黑成功"));
        host.tap("img_switch");
        waitFor("解除拉黑成功");
        assertEquals("解除拉黑成功", lastToast());
        host.tap("img_back");
        waitFor("组CP");
        host.tap("img_back");
        host.settle(300);
        // Back on the blacklist, the released user must drop out once the list reloads.
        assertTrue(host.top() instanceof BlackListActivity);
        until(() -> !seen("小智"));
        assertFalse(seen("小智"));
    }

    @Test
    public void logoutOpensLoginAndAnotherAccountCannotTakeTheFirstPhone() {
        String first = toMine();
        host.profile(String.valueOf(UserCacheConfig.getUserId()));
        // On one's own profile the chat button is hidden.
        assertEquals(View.GONE, host.top().findViewById(R.id.tv_chat).getVisibility());
        host.tap("img_back");
        tapWhenShown("我的");
        host.settle(1500);
        host.tap("退出登录");
        host.settle(300);
        host.tap("确认");
        host.settle(1000);
        assertTrue(host.top() instanceof LoginActivity);
        // Confirming logout must open the login screen and leave the stored token empty.
        assertTrue(TextUtils.isEmpty(TokenUtils.getInstance().getToken()));

        // host.login makes a second account and returns its phone.
        String second = host.login();
        tapWhenShown("我的");
        tapWhenShown("linear");
        host.tap("lin_my_phone");
        host.settle(300);
        host.type("et_phone", first);
        // A code with a letter in it is refused as malformed. 1234 passes that check, but binding
        // the first account's phone must fail, and the second account keeps its own phone.
        host.type("et_code", "12a4");
        host.tap("确定");
        host.settle(300);
        assertEquals("请输入正确的验证码", lastToast());
        host.type("et_code", "1234");
        host.tap("确定");
        waitFor("绑定失败");
        assertEquals("绑定失败", lastToast());
        assertEquals(second, text("tv_setPhone"));
    }

    @Test
    public void cameraOpensAfterThePermissionIsGranted() {
        toSettings();
        host.tap("lin_my_heading");
        host.settle(300);
        host.tap("拍照");
        host.answerPermissions(true);
        host.settle(300);
        // Once the permission is granted, the first pending intent must be the image capture
        // action.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, host.pending.get(0).getAction());
    }

    @Test
    public void phoneIsBoundOnlyWithTheCodeSentToIt() {
        toSettings();
        // 10000000 plus a value in [0, 89999999) stays within 10000000..99999998, so "136" plus
        // this is always 11 digits.
        String before = text("tv_setPhone"), phone = "136" + (10000000 + new java.util.Random().nextInt(89999999));
        host.tap("lin_my_phone");
        host.settle(300);
        host.type("et_phone", phone);
        host.tap("tv_send");
        host.settle(500);
        assertFalse(seen("验证码为空"));
        // Takes the code the test server last sent, adds 1 modulo 10000 and pads it to four
        // digits, so it is always wrong: 0417 becomes 0418, and 9999 becomes 0000.
        host.type("et_code", String.format("%04d", (Integer.parseInt(server.GameServer.lastSmsCode) + 1) % 10000));
        host.tap("tv_deter");
        waitFor("验证码错误");
        assertEquals(before, text("tv_setPhone"));
        host.type("et_code", "{sms}");
        host.tap("tv_deter");
        until(() -> phone.equals(text("tv_setPhone")));
        assertEquals(phone, text("tv_setPhone"));
    }
}
