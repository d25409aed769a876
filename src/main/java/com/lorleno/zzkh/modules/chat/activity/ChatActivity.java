/*
 * Hosts a chat screen for either a group or one other user, chosen by the intent's extras, and
 * puts a ChatFragment into fragment_container. In group mode a MessageUser is built from the
 * GroupInfo extra and the fragment is set up at once. In one-to-one mode the partner's id comes
 * from the extras, PlatformHelp is asked for the partner's profile, and only a successful callback
 * builds the fragment and the right-hand header button. onCreate runs initView before init because
 * both setup paths write to the header views. Back presses go to the fragment first, and the
 * result of permission request code 1 is passed to a registered listener.
 */
package com.lorleno.zzkh.modules.chat.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.modules.square.CPTaskActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.imserver.bean.GroupInfo;
import com.zs.imserver.bean.MessageUser;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
    public static final String RECEIVER = "receiver";
    public static final String GROUP = "group";
    private static final String TAG = "ChatActivity";
    private TextView tv_chat_name;
    private ImageView iv_back;
    private TextView tv_chat_right;
    private ChatFragment mChatFragment;
    private PlatformHelp platformHelp;
    private MessageUser mReceiver;
    private UserBean oppUserBean;
    private int relationship;
    private boolean run = false;
    private boolean isGroup = false;
    private int intentType = 0;
    private boolean isClickCp = true;
    private int oppUserId = 0;
    private OnGetVoicePermissionListener mOnGetVoicePermissionListener;

    /**
     * Acts only when the token's CP cross-sex flag equals 1, and then overrides the visibility
     * initData just set. The button stays visible only if the partner's sex differs from the
     * cached own sex.
     */
    private void checkSex(final UserBean userBean) {
        if (TokenUtils.getInstance().getCpDiffSex() == 1) {
            tv_chat_right.setVisibility(userBean.getSex() != UserCacheConfig.getSex() ? View.VISIBLE : View.GONE);
        }
    }

    private void init(Intent intent) {
        this.initUserData(intent);
    }

    /**
     * Runs from the PlatformHelp callback with the fetched profile. The arguments carry the
     * receiver, intentType (0 unless a profile extra set 1 or 2), the profile and its
     * relationship. Using replace means a repeat call from onNewIntent or setRelationship swaps
     * out the old fragment instead of stacking a second one.
     */
    private void initData(final UserBean userBean) {
        mChatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RECEIVER, mReceiver);
        bundle.putSerializable("type", intentType);
        bundle.putSerializable("oppUserBean", userBean);
        bundle.putInt("relationship", userBean.getRelationship());
        mChatFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mChatFragment).commit();
        tv_chat_name.setText(mReceiver.getUserName());
        // The button is made visible before checkSex runs, so checkSex has the last word on
        // whether it shows.
        tv_chat_right.setVisibility(View.VISIBLE);
        checkSex(userBean);
        // A relationship of 1 makes the button show the point value and open CPTaskActivity. Any
        // other value turns it into a one-shot request button.
        if (userBean.getRelationship() == 1) {
            tv_chat_right.setText("CP值：" + userBean.getPoint());
            tv_chat_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, CPTaskActivity.class);
                    intent.putExtra("uid", userBean.getId());
                    intent.putExtra("userBean", userBean);
                    startActivity(intent);
                }
            });
        } else {
            tv_chat_right.setText("组成CP");
            tv_chat_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isClickCp starts true and is only ever set to false here, so within one
                    // activity instance only the first tap sends the CP message. Later taps,
                    // including taps on a listener rebuilt by another initData call, only show a
                    // toast.
                    if (isClickCp) {
                        isClickCp = false;
                        mChatFragment.sendCpMessage();
                    } else {
                        ToastUtil.showToast("不可以重复申请");
                    }
                }
            });
        }
    }

    /**
     * Group arguments carry the isGroup flag instead of a profile. The title joins the owner's
     * name (empty when there is no owner) with the group name.
     */
    private void initGroupData(final GroupInfo info) {
        mChatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RECEIVER, mReceiver);
        bundle.putBoolean("isGroup", isGroup);
        mChatFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mChatFragment).commit();
        tv_chat_name.setText((info.getOwner() != null ? info.getOwner().getUserName() : "") + "的" + info.getGroupName());
        tv_chat_right.setText("成员");
        tv_chat_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this, GroupMembersActivity.class);
                // In group mode mReceiver's user id holds the group id, set in initUserData.
                intent.putExtra("groupId", mReceiver.getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * The GROUP extra takes precedence: when it is present, every profile-related extra is ignored
     * and no profile fetch happens.
     */
    private void initUserData(final Intent intent) {
        if (intent.hasExtra(GROUP)) {
            isGroup = true;
            GroupInfo groupInfo = (GroupInfo) intent.getSerializableExtra(GROUP);
            mReceiver = new MessageUser();
            mReceiver.setUserName(groupInfo.getGroupName());
            mReceiver.setAvatar(groupInfo.getFaceUrl());
            mReceiver.setUserId(groupInfo.getGroupId());
            initGroupData(groupInfo);
            return;
        }
        // A new PlatformHelp is created on each call, and its callback is what drives initData.
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onUserInfo(boolean success, UserBean bean) {
                if (success) {
                    initData(bean);
                }
            }
        });

        // 从此处获取receiver 用户id
        mReceiver = new MessageUser();
        // Without a RECEIVER extra, the empty MessageUser stays in place for the profile extras
        // below to fill.
        if (intent.hasExtra(RECEIVER)) {
            mReceiver = (MessageUser) intent.getSerializableExtra(RECEIVER);
        }
        // If both profile extras are present, this block runs first and the user_personal_cp block
        // then overwrites its values, so intentType ends up as 2.
        if (intent.hasExtra("user_personal")) {
            oppUserBean = (UserBean) intent.getSerializableExtra("user_personal");
            intentType = 1;
            mReceiver.setUserName(oppUserBean.getNickName());
            // getId wins over getUserId when both are nonzero. For example, userId 5 and id 9 give
            // 9. When both are zero, oppUserId keeps its earlier value, which starts at 0.
            if (oppUserBean.getUserId() != 0) {
                oppUserId = oppUserBean.getUserId();
            }
            if (oppUserBean.getId() != 0) {
                oppUserId = oppUserBean.getId();
            }
            mReceiver.setUserId("" + oppUserId);
            mReceiver.setAvatar(oppUserBean.getAvatar());
        }

        if (intent.hasExtra("user_personal_cp")) {
            oppUserBean = (UserBean) intent.getSerializableExtra("user_personal_cp");
            intentType = 2;
            mReceiver.setUserName(oppUserBean.getNickName());
            if (oppUserBean.getUserId() != 0) {
                oppUserId = oppUserBean.getUserId();
            }
            if (oppUserBean.getId() != 0) {
                oppUserId = oppUserBean.getId();
            }
            mReceiver.setUserId("" + oppUserId);
            mReceiver.setAvatar(oppUserBean.getAvatar());
        }
        // The fetch is asynchronous and initData runs later in the callback. parseInt needs a
        // numeric user id string.
        platformHelp.getUserInfo(Integer.parseInt(mReceiver.getUserId()));
    }

    /**
     * Both header views start with the activity as their listener. The right button's listener is
     * later replaced in initData or initGroupData, and onClick only handles iv_back.
     */
    private void initView() {
        tv_chat_name = findViewById(R.id.tv_chat_name);
        tv_chat_right = findViewById(R.id.tv_chat_right);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_chat_right.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the window goes away, so it is not left open over the
        // next screen.
        OSUtil.hideKeyboard(this);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment's onBackPressed returns true when it has consumed the press. Only then is
        // the default back behaviour skipped.
        if (mChatFragment == null) {
            super.onBackPressed();
            return;
        }
        if (!mChatFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mChatFragment != null) {
                    // Lets the fragment wind down before the activity finishes.
                    mChatFragment.exit();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        init(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the whole setup again with the new intent, which rebuilds the receiver and replaces
        // the fragment.
        init(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the record-audio request. An empty grantResults array, as from a
        // cancelled dialog, falls into the else branch and shows the toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mOnGetVoicePermissionListener != null) {
                        mOnGetVoicePermissionListener.onGetPermission();
                    }
                } else {
                    ToastUtil.showToast("请在设置打开录音权限");
                }
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the value and fetches the profile again. The callback then rebuilds the fragment and
     * header from the server's fresh relationship. This needs one-to-one mode, since platformHelp
     * is only created on that path.
     */
    public void setRelationship(int relationship) {
        this.relationship = relationship;
        platformHelp.getUserInfo(Integer.parseInt(mReceiver.getUserId()));
    }

    /**
     * Whoever asks for the record-audio permission registers here to be told when request code 1
     * is granted.
     */
    public void setmOnGetVoicePermissionListener(OnGetVoicePermissionListener mOnGetVoicePermissionListener) {
        this.mOnGetVoicePermissionListener = mOnGetVoicePermissionListener;
    }

    /**
     * Called only when request code 1 returns a first result of PERMISSION_GRANTED.
     */
    public interface OnGetVoicePermissionListener {
        void onGetPermission();
    }

}
