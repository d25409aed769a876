/*
 * Shows one user's profile, loaded with PlatformHelp.getUserInfo on every resume, with name, id,
 * age, distance, star sign, school, a sex icon and an album banner. onCreate works out the id
 * string from the intent, falling back to the current user, and hides chat when the profile is the
 * user's own. The result arrives in callback, and setData stores it in userBean. The click
 * handlers need userBean before opening chat, the image viewer or BlackListSettingActivity. A
 * comma-separated album string is split into albums, which both the banner and the full-screen
 * viewer read.
 */
package com.lorleno.zzkh.modules.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.dialog.DialogImages;
import com.lorleno.zzkh.modules.chat.activity.ChatActivity;
import com.lorleno.zzkh.modules.square.AlbumHolderView;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back, img_heading, iv_man, iv_woman, img_left, img_shezhi;
    private TextView tv_name, tv_age, tv_school, tv_star, tv_distance, tv_chat, tv_cp, tv_id;
    private ConvenientBanner convenientBanner;
    private LinearLayout lin_bar;

    private UserBean userBean;
    private static final String TAG = "PersonalActivity";

    /**
     * When getCpDiffSex() is 1, tv_cp shows only for a user of the other sex with relationship 0.
     * Otherwise relationship 0 is enough. For example, a same-sex user with relationship 0 is
     * hidden under setting 1 and shown under any other setting.
     */
    private void checkSex(UserBean userBean) {
        boolean isShowChat = false;
        if (TokenUtils.getInstance().getCpDiffSex() == 1) {//可以异性
            if (userBean.getSex() != UserCacheConfig.getSex() && userBean.getRelationship()==0) {
                isShowChat = true;
            }
        } else {
            if (userBean.getRelationship()==0) {
                isShowChat = true;
            }
        }
        if (isShowChat) {
            tv_cp.setVisibility(View.VISIBLE);
        } else {
            tv_cp.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        tv_chat.setOnClickListener(this);
        tv_cp.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_heading.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        lin_bar.setOnClickListener(this);
        img_shezhi.setOnClickListener(this);

        // With looping on, the banner can report positions past the last page.
        convenientBanner.setCanLoop(true);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is reduced by the album count to index albums. For example,
                // position 5 with 3 images opens index 2.
                position = position % albums.size();
                new DialogImages(PersonalActivity.this, albums, position).show();
            }
        });

    }

    private void initView() {
        tv_chat = findViewById(R.id.tv_chat);
        tv_cp = findViewById(R.id.tv_cp);
        img_back = findViewById(R.id.img_back);
        img_left = findViewById(R.id.img_left);
        img_heading = findViewById(R.id.img_heading);
        tv_name = findViewById(R.id.tv_name);
        iv_woman = findViewById(R.id.iv_woman);
        iv_man = findViewById(R.id.iv_man);
        tv_age = findViewById(R.id.tv_age);
        tv_school = findViewById(R.id.tv_school);
        tv_star = findViewById(R.id.tv_star);
        tv_distance = findViewById(R.id.tv_distance);
        convenientBanner = findViewById(R.id.convenientBanner);
        lin_bar = findViewById(R.id.lin_bar);
        img_shezhi = findViewById(R.id.img_shezhi);
        tv_id = findViewById(R.id.tv_id);
    }

    /**
     * refreshAlbum fills this list, and setData clears it first. The banner pages and DialogImages
     * both read the same instance.
     */
    private List<String> albums = new ArrayList<>();

    /**
     * Strips leading and trailing commas, recursing until none remain. For example ",,a,b,"
     * becomes "a,b". Null or comma-only input adds nothing and leaves the banner untouched.
     */
    private void refreshAlbum(String string) {
        if (string == null) {
            return;
        }
        if (string.startsWith(",")) {
            string = string.substring(1,string.length());
        }
        if (string.endsWith(",")){
            string = string.substring(0,string.length()-1);
        }
        if (string.startsWith(",")||string.endsWith(",")){
            refreshAlbum(string);
            return;
        }
        if (!TextUtils.isEmpty(string)) {
            // For example, "a,b" gives two entries, while "a,,b" gives three, including an empty
            // middle one.
            if (string.contains(",")) {
                albums.addAll(Arrays.asList(string.split(",")));
            } else {
                albums.add(string);
            }
            setBannerData();
        }
    }

    private void setBannerData() {
        // AlbumHolderView receives the album count when each holder is created. Paging dots are
        // hidden even though indicator drawables are set, manual swiping is enabled, and the page
        // listener does nothing.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public AlbumHolderView createHolder() {
                return new AlbumHolderView(albums.size());
            }

        }, albums)
                .setPointViewVisible(false)
                .setPageIndicator(new int[]{R.drawable.banner_checked, R.drawable.banner_uncheck})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                })
                .setManualPageable(true);
    }

    private void setData(UserBean user) {
        // A null user is ignored, which leaves every view and userBean as they were.
        if (user == null) {
            return;
        }
        // The fetched user replaces any bean taken from the intent, so later clicks use the server
        // data.
        userBean = user;
        DisplayImageTools.loadCircleImage(this, img_heading, user.getAvatar());
        tv_name.setText(user.getNickName());
        tv_id.setText("ID：" + user.getId());
        tv_age.setText(user.getAge() + "岁");
        tv_distance.setText(user.getDistance());
        Log.e(TAG, "距离：" + user.getDistance());
        tv_star.setText(TextUtils.isEmpty(user.getStar()) ? "未知" : user.getStar());
        tv_school.setText(TextUtils.isEmpty(user.getSchoolName()) ? "未知" : user.getSchoolName());
        // Clearing first keeps repeated resumes from adding the same images again.
        albums.clear();
        refreshAlbum(user.getAlbum());
        checkSex(user);

        // Sex 1 shows the man icon and 2 shows the woman icon, and any other value shows neither.
        // Icons are only made visible here, never hidden.
        if (user.getSex() == 1) {
            iv_man.setVisibility(View.VISIBLE);
        }
        if (user.getSex() == 2) {
            iv_woman.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This holds the profile id as a string, which onResume parses on every resume.
     */
    String userIdString = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // A "userId" extra takes precedence over "userBean". From a bean, a non-zero getId()
        // overrides a non-zero getUserId(); without a user the profile is the current user's own.
        if (getIntent().hasExtra("userId")) {
            userIdString = getIntent().getStringExtra("userId");
        } else {
            userIdString = UserCacheConfig.getUserId() + "";
            if (getIntent().hasExtra("userBean")&&getIntent().getSerializableExtra("userBean")!=null) {
                userBean = (UserBean) getIntent().getSerializableExtra("userBean");
            }
            // For example, a bean with userId 7 and id 12 gives "12", and one with userId 7 and id
            // 0 gives "7".
            if (userBean != null && userBean.getUserId()!=0){
                userIdString =userBean.getUserId()+"";
            }
            if (userBean != null && userBean.getId()!=0){
                userIdString =userBean.getId()+"";
            }
        }
        // This must exist before onResume, which calls getUserInfo on it.
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(callback);
        initView();
        initListener();
        // On the user's own profile, the chat entry is hidden.
        if (TextUtils.equals(userIdString, UserCacheConfig.getUserId() + "")) {
            tv_chat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_shezhi:
                // userBean stays null until the intent bean is read or the fetch succeeds, so each
                // handler checks it first.
                if (userBean == null) break;
                intent = new Intent(this, BlackListSettingActivity.class);
                // BlackListSettingActivity reads these two int extras as its target and as the
                // toggle's starting state.
                intent.putExtra("user_id", userBean.getId());
                intent.putExtra("user_relationship", userBean.getRelationship());
                startActivity(intent);
                break;
            case R.id.tv_chat:
                if (userBean != null) {
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("user_personal",userBean);
                    startActivity(intent);
                }
                break;
            case R.id.img_heading:
                if (userBean!=null) {
                    // The avatar is shown alone in the viewer, starting at index 0.
                    List<String>headUrls = new ArrayList<>();
                    headUrls.add(userBean.getAvatar());
                    DialogImages dialogImages = new DialogImages(this,headUrls,0);
                    Log.e(TAG, "onClick: "+userBean.getAvatar() );
                    dialogImages.show();
                }
                break;
            case R.id.tv_cp:
                if (userBean != null) {
                    intent = new Intent(this, ChatActivity.class);
                    // This matches the tv_chat case except for the extra key, "user_personal_cp"
                    // instead of "user_personal".
                    intent.putExtra("user_personal_cp", userBean);
                    startActivity(intent);
                }
                break;

        }
    }

    private PlatformHelp platformHelp;
    private PlatformCallback callback = new PlatformCallback() {
        @Override
        public void onUserInfo(boolean isSuccess, UserBean userInfo) {
            // On failure nothing changes, so the views keep whatever they last showed.
            if (isSuccess) {
                setData(userInfo);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // userIdString must hold a decimal integer, because Integer.parseInt throws on anything
        // else.
        platformHelp.getUserInfo(Integer.parseInt(userIdString));
    }
}
