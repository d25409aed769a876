/*
 * Runs the waiting room shown before a quiz match. onCreate reads the join mode, room number,
 * rejoin flag and rule from the launching Intent, then shows the balance minus the entry amount.
 * Once microphone permission is granted, it fetches an audio signature and creates or joins the
 * audio room. Room events reach ReadyListener through the shared GameReceiveHelper; it refreshes
 * the host and member display and forwards to the loading or VS screen. Every forward, and
 * onDestroy, sets isDestroy so later events are ignored. The host starts matching by sending an IM
 * message, and the quit area refunds the entry amount and leaves the room.
 */
package com.lorleno.zzkh.games;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogNotify;
import com.lorleno.zzkh.dialog.DialogNotifys;
import com.lorleno.zzkh.dialog.DialogShare;
import com.lorleno.zzkh.games.bean.GameResult;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.QuestionBean;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.games.bean.ShareBean;
import com.lorleno.zzkh.games.bean.send.SendMatchBean;
import com.lorleno.zzkh.games.helper.GameHelper;
import com.lorleno.zzkh.games.helper.GameReadListener;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.games.layout.VsReadyLayoutNew;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.bean.WXPay;
import com.lorleno.zzkh.wx.bean.WXUserInfo;
import com.lorleno.zzkh.wx.bean.WeiXinToken;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.imserver.IMManager;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.ilive.IliveUtils;
import com.zs.imserver.ilive.inteface.IRoomView;
import com.zs.imserver.ilive.widget.AvView;
import com.zs.imserver.send.ImCallback;
import com.zs.imserver.tim.ImGroupUtils;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.GsonUtils;
import com.zs.tools.utils.LogUploadUtils;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;
import com.zs.tools.utils.permission.PermissionHelper;
import com.zs.tools.utils.permission.PermissionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 比赛 - 准备
 */

public class GameReadyActivity extends GameBaseActivity implements View.OnClickListener, CusCountDownTimer.TimerListener {

    private TextView tv_ready_title;
    private LinearLayout ll_ready_quit;
    private TextView tv_ready_mic;
    private ImageView iv_ready_mic;

    private TextView tv_room_name;
    private TextView tv_cur_num;

    /*房主*/
    private ImageView iv_homeowner;
    private TextView tv_homeowner;
    private VsReadyLayoutNew leftVsLayout;
    private ImageView img_VS;
    private View view_line;
    private TextView competitiontv_name;

    private TextView tv_jindou_num;
    private Button btn_peas;
    private Button btn_card;
    private LinearLayout ll_btn;

    private GameReceiveHelper receiveHelper;

    private AvView avView;

    /**
     * Room number. The "0" default is replaced in onCreate by the "match_num" extra, which is null
     * if that extra is absent. It is shown, sent in exit and match requests, and parsed with
     * Integer.parseInt as the audio room id, so it must be a numeric string.
     */
    private String matchNum = "0";
    /**
     * Started by ReadyListener.onStart; its ticks lock the buttons, and its finish may forward a
     * rejoining player to the loading screen.
     */
    private CusCountDownTimer timer;

    private WxHelper wxHelper;
    /**
     * Taken from the "match_isrejoin" extra; passed to receiveHelper.init and checked in
     * onTickFinish.
     */
    private boolean isReInRoom = false;

    @Override
    protected TYPE_TOP getTopType() {
        return TYPE_TOP.READY;
    }

    /**
     * Read from the "match_type" extra, defaulting to 0 if absent; getAudioSig compares it with
     * GameReceiveHelper.TYPE_CREATE to choose createRoom or joinRoom.
     */
    private int type = 1; /*1：创建房间 2：加入房间 3：重新加入*/
    /**
     * Set once the screen is leaving. Listener and timer callbacks check it first, so events that
     * arrive later start no activity or dialog.
     */
    private boolean isDestroy = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_ready;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ready_mic:
                // The label is re-read from isEnableMic after the call, so it shows the state that
                // enableMic leaves.
                IliveUtils.getInstance().enableMic();
                tv_ready_mic.setText(IliveUtils.getInstance().isEnableMic() ? "关闭麦克风" : "打开麦克风");
                break;
            case R.id.ll_ready_quit:
                // All HttpListener callbacks are empty; the helper is used only to send the exit
                // request for this room.
                GameHelper gameHelper = new GameHelper(new GameHelper.HttpListener() {
                    @Override
                    public void onOrderInfo(WXPay wxPay) {

                    }

                    @Override
                    public void onSaveResult(boolean needAgain) {

                    }

                    @Override
                    public void onAgainMatch(String again) {

                    }
                });
                gameHelper.exitMatch(matchNum);
                // Event delivery is stopped before the refund and finish, so no listener callback
                // can forward this screen while it is closing.
                receiveHelper.onDestroy();
                IMManager.getInstance().disHttpRoom("");
                // Reverses the amount subtracted in initData: type 1 rooms add ruleBean.getNeed()
                // back to the cached relive-card count, and all other types add it back to the
                // bean count.
                if (ruleBean.getType() == 1) {
                    updateCardNum(UserCacheConfig.getReliveCardNum() + ruleBean.getNeed());
                } else {
                    updateBeanNum(UserCacheConfig.getBeanNum() + ruleBean.getNeed());
                }
                IliveUtils.getInstance().quitRoom();
                finish();
                break;
            case R.id.btn_peas:
                // The dialog receives the rule name plus a suffix as its title, mode 2, the room
                // number and the rule's VS image; either choice shares the rendered bitmap, with
                // false for a chat and true for the friends feed.
                String shareTitle = ruleBean.getName() + "答题比拼";
                DialogShare dialogShare = new DialogShare(activityContext, 2, shareTitle, matchNum, ruleBean.getVsImg());
                dialogShare.setClickListener(new DialogShare.ClickListener() {
                    @Override
                    public void onShareWx(Bitmap bitmap) {
                        wxHelper.shareBitmap(false, bitmap, null);
                    }

                    @Override
                    public void onShareFriends(Bitmap bitmap) {
                        wxHelper.shareBitmap(true, bitmap, null);
                    }
                });
                dialogShare.show();
                break;
            case R.id.btn_card:
                // The Handler uses the click thread's looper; 500 ms after the click it makes the
                // button clickable again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_card.setClickable(true);
                    }
                }, 500);
                btn_card.setClickable(false);
                LogUploadUtils.upload(UserCacheConfig.getUserId() + "_" + ruleBean.getId() + "-> IMGroup0: click match");
                // Sends the match message and, when enough members are present, invites them to an
                // IM group.
                matchim();
                // The button is restyled as soon as it is clicked, without waiting for the send
                // result; onSuccess applies the same style again.
                btn_card.setText("匹配对手并开局");
                btn_card.setBackgroundResource(R.drawable.corners_18_while);
                btn_card.setClickable(false);
        }
    }

    /**
     * Order matters: extras are read before initData, which uses ruleBean and matchNum. The
     * listener is set before receiveHelper.init. The timer exists before any onStart can arrive.
     * initPermiss must run before permission(), which dereferences permissionHelper. The audio
     * root view is registered before the request whose success leads to createRoom or joinRoom.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        type = intent.getIntExtra("match_type", 0);
        matchNum = intent.getStringExtra("match_num");
        isReInRoom = intent.getBooleanExtra("match_isrejoin", false);
        // Cast of the Serializable extra that intentReady stores under "match_rule".
        ruleBean = (RuleBean) intent.getSerializableExtra("match_rule");

        hideTopBar();

        initView();

        setClick();

        receiveHelper = GameReceiveHelper.getInstance();
        ReadyListener readyListener = new ReadyListener();
        receiveHelper.setListener(readyListener);
        // Starts receiving room events for this room, rule and rejoin flag.
        receiveHelper.init(matchNum, ruleBean, isReInRoom);

        wxHelper = new WxHelper(new WXCallback());
        timer = new CusCountDownTimer(this);

        initData();

        UpdateUtils.getIns().getUserInfo();

        IliveUtils.getInstance().setRootView(avView, iRoomView);
        initPermiss();

        permission();

        // Sets the label from the current mic state, before any toggle.
        tv_ready_mic.setText(IliveUtils.getInstance().isEnableMic() ? "关闭麦克风" : "打开麦克风");
    }

    /**
     * Returns at once when ruleBean is null, leaving the layout as inflated. Type 1 rooms hide the
     * share button, pad the match button by 40dp on each side and show relive cards minus the
     * entry amount. All other types show beans minus that amount.
     */
    private void initData() {
        if (ruleBean == null) {
            return;
        }

        leftVsLayout.initRoom(true, ruleBean.getPkNumOne());

        if (ruleBean.getType() == 1) {
            btn_peas.setVisibility(View.GONE);
            btn_card.setPadding(OSUtil.dp2px(activityContext, 40f), 0, OSUtil.dp2px(activityContext, 40f), 0);
            updateCardNum(UserCacheConfig.getReliveCardNum() - ruleBean.getNeed());
        } else {
            updateBeanNum(UserCacheConfig.getBeanNum() - ruleBean.getNeed());
        }

        tv_room_name.setText("房间号：" + matchNum);
        tv_ready_title.setText(ruleBean.getName());
    }

    /**
     * Requests RECORD_AUDIO with request code 1000. Success fetches the audio signature; failure
     * does nothing, so no audio room is entered.
     */
    private void initPermiss() {
        permissionHelper = new PermissionHelper(this, new PermissionInterface() {
            @Override
            public int getRequestCode() {
                return 1000;
            }

            @Override
            public String[] getPermissions() {
                return new String[]{
                        Manifest.permission.RECORD_AUDIO,
                };
            }

            @Override
            public void onRequestPermiSuccess() {
                getAudioSig();
            }

            @Override
            public void onRequestPermiFail() {


            }
        });
    }

    /**
     * Every callback is empty; it is given only to IliveUtils.setRootView.
     */
    private IRoomView iRoomView = new IRoomView() {
        @Override
        public void onEnterRoom() {

        }

        @Override
        public void onEnterRoomFailed(String module, int code, String error) {

        }

        @Override
        public void onQuitRoomSuccess() {

        }

        @Override
        public void onQuitRoomFailed(String module, int code, String error) {

        }

        @Override
        public void onRoomDisconnect(String module, int code, String error) {

        }
    };

    /**
     * Looks up the views and wires clicks. setClick later sets the same listener on both buttons
     * again; setOnClickListener replaces the previous one, so a click is still handled once.
     */
    private void initView() {
        avView = findViewById(R.id.avView);
        tv_ready_title = findViewById(R.id.tv_ready_title);
        ll_ready_quit = findViewById(R.id.ll_ready_quit);
        tv_ready_mic = findViewById(R.id.tv_ready_mic);
        iv_ready_mic = findViewById(R.id.iv_ready_mic);

        tv_room_name = findViewById(R.id.tv_room_name);
        tv_cur_num = findViewById(R.id.tv_cur_num);

        iv_homeowner = findViewById(R.id.iv_homeowner);
        tv_homeowner = findViewById(R.id.tv_homeowner);
        leftVsLayout = findViewById(R.id.leftVsLayout);

        img_VS = findViewById(R.id.img_VS);
        view_line = findViewById(R.id.view_line);
        competitiontv_name = findViewById(R.id.competitiontv_name);

        tv_jindou_num = findViewById(R.id.tv_jindou_num);
        btn_peas = findViewById(R.id.btn_peas);
        btn_card = findViewById(R.id.btn_card);
        ll_btn = findViewById(R.id.ll_btn);

        btn_peas.setOnClickListener(this);
        btn_card.setOnClickListener(this);

        tv_ready_mic.setOnClickListener(this);

        ll_ready_quit.setOnClickListener(this);

        // Shows a default avatar until onJoin loads the host's.
        DisplayImageTools.loadCircleImageRes(activityContext, iv_homeowner, R.mipmap.ic_head_default);
    }

    /**
     * The extra keys must match those read in onCreate; the rule travels as a Serializable.
     */
    public static void intentReady(Context activityContext, int type, String matchNum, RuleBean ruleBean, boolean isRejoin) {
        Intent intent = new Intent(activityContext, GameReadyActivity.class);
        intent.putExtra("match_type", type);
        intent.putExtra("match_num", matchNum);
        intent.putExtra("match_rule", ruleBean);
        intent.putExtra("match_isrejoin", isRejoin);
        activityContext.startActivity(intent);
    }

    /**
     * Sends a JSON SendMatchBean carrying the room number and message type "match". Independently
     * of the send result, it then logs the member count. With fewer than 3 members it stops;
     * otherwise it invites every member into an IM group. For example, 2 members produce only the
     * log, while 3 produce three invited users.
     */
    private void matchim() {
        SendMatchBean sendBean = new SendMatchBean();
        sendBean.setRoomNum(matchNum);
        sendBean.setMessageType("match");

        IMManager.getInstance().sendMessage(GsonUtils.toJson(sendBean), new ImCallback() {
            @Override
            public void onError(int code, String msg) {
                // Error code 10000 shows no dialog, and none is shown after the screen has started
                // closing.
                if (code != 10000 && !isDestroy)
                    new DialogNotify.Builder(activityContext).title("提示").content("匹配失败，请返回").btnName("确认").build().show();
            }

            @Override
            public void onSuccess(Object data) {
                btn_card.setText("匹配对手并开局");
                btn_card.setBackgroundResource(R.drawable.corners_18_while);
                btn_card.setClickable(false);
                // Once matching has been requested, the quit area stops responding, so the refund
                // path can no longer run from this screen. A failed request leaves it as it was.
                ll_ready_quit.setClickable(false);
            }
        });
        String name = ruleBean.getName();
        List<MessageUser> members = new ArrayList<>();

        List<Member> leftList = InOutRoomManager.getInstace().getLeftList();
        // The same text is uploaded and written to Logcat.
        String IMGroup = UserCacheConfig.getUserId() + "_" + ruleBean.getId() + "-> IMGroup1: member's size is " + leftList.size() + ", groupName is " + name;

        LogUploadUtils.upload(IMGroup);
        if (leftList.size() < 3) {
            return;
        }

        // Copies id, avatar and nickname from each Member into a MessageUser, in list order.
        for (int i = 0; i < leftList.size(); i++) {
            MessageUser user = new MessageUser();
            Member member = leftList.get(i);

            user.setUserId(member.getUserId());
            user.setAvatar(member.getAvatar());
            user.setUserName(member.getNickname());

            members.add(user);
        }

        Log.e("GameReadyActivity", "inviteGroupMember = " + IMGroup);

        // The group id joins the user id and rule id with an underscore; for example, user 42 and
        // rule 7 give "42_7".
        ImGroupUtils.getInstance().inviteGroupMember(UserCacheConfig.getUserId() + "_" + ruleBean.getId(), name, members);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwards the activity lifecycle to the audio session; onPause does the reverse.
        IliveUtils.getInstance().resume();
    }

    /**
     * Requires initPermiss to have run, since it uses permissionHelper.
     */
    private void permission() {
        permissionHelper.requestPermissions();
    }

    private void setClick() {
        btn_card.setOnClickListener(this);
        btn_peas.setOnClickListener(this);
    }

    /**
     * isDestroy is set before teardown, so callbacks that arrive during or after it return early.
     * The WeChat helper is unregistered and the countdown stopped.
     */
    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
        Log.i("GameReadyActivity", "onDestroy");
        if (wxHelper != null) {
            wxHelper.unRegist();
        }
        if (timer != null) {
            timer.stopTimer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the quit area is the only way to leave from this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        IliveUtils.getInstance().pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper handles results for its own request code; anything else goes to the
        // superclass.
        if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Keeps both buttons locked on every tick, undoing any re-enable during the countdown.
        btn_card.setClickable(false);
        btn_peas.setClickable(false);
    }

    /**
     * Only a rejoined player is forwarded, to the loading screen with a fixed countdown of 15.
     * Other players stay and wait for listener events.
     */
    @Override
    public void onTickFinish() {

        if (isDestroy) {
            return;
        }
        if (!isReInRoom) {
            return;
        }
        Intent intent = new Intent(this, GameLoadingActivity.class);
        intent.putExtra("countdown", 15);
        startActivity(intent);
        finish();
        isDestroy = true;
    }

    /**
     * Static, so it holds no reference to the activity; only share results are handled, and they
     * are only logged.
     */
    private static class WXCallback extends IWXCallback {

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onAccessToken(int type, WeiXinToken weiXinToken) {

        }

        @Override
        public void onUserInfo(WXUserInfo wxUserInfo) {

        }

        @Override
        public void onAuthCode(int code) {

        }

        @Override
        public void onPayCode(int code) {

        }

        @Override
        public void onShareCode(int code) {
            // 0: success, -2: cancelled by user, -4: denied
            switch (code) {
                case 0:
                    Log.i("wxshare", "微信分享成功.....");
                    break;
                case -2:
                    Log.i("wxshare", "微信分享取消.....");
                    break;
                case -4:
                    Log.i("wxshare", "微信分享被拒绝.....");
                    break;
            }
        }
    }

    /**
     * Inner class, so it reads and writes the activity's fields. Each override that changes the UI
     * or navigates checks isDestroy first, except onShare.
     */
    private class ReadyListener extends GameReadListener {

        /**
         * Starts the activity timer with the server countdown. The match button is made
         * unclickable and the share button disabled.
         */
        @Override
        protected void onStart(int countdown) {
            super.onStart(countdown);
            if (isDestroy) {
                return;
            }
            timer.startTimer(countdown);
            btn_card.setClickable(false);
            btn_peas.setEnabled(false);
        }

        /**
         * On confirmation, leaves the audio room and closes this screen.
         */
        @Override
        public void onDoNot() {
            if (isDestroy) {
                return;
            }
            new DialogNotifys.Builder(activityContext).title("提示").content("房主已解散房间").btnConfirmName("确认").onConformClickListener(new DialogNotifys.ConfirmClickListener() {
                @Override
                public void onClick() {
                    IliveUtils.getInstance().quitRoom();
                    finish();
                    isDestroy = true;
                }
            }).build().show();
        }

        /**
         * Forwards the first question to the VS screen and closes this one.
         */
        @Override
        public void onGetQuestion(QuestionBean bean) {
            super.onGetQuestion(bean);
            if (isDestroy) {
                return;
            }
            Intent intent = new Intent(GameReadyActivity.this, GameVsActivity.class);
            intent.putExtra("question", bean);
            startActivity(intent);
            finish();
            isDestroy = true;
        }

        @Override
        protected void onGame() {

        }

        /**
         * Passes the received countdown on to the loading screen.
         */
        @Override
        protected void onLoadingStart(int countdown) {
            Log.e("GameReadyActivity", "onLoadingStart countdown:" + countdown);
            if (isDestroy) {
                return;
            }
            Intent intent = new Intent(GameReadyActivity.this, GameLoadingActivity.class);
            intent.putExtra("countdown", countdown);
            startActivity(intent);
            finish();
            isDestroy = true;
        }

        /**
         * Opens the VS screen with the result instead of a question.
         */
        @Override
        protected void onGameResult(GameResult result) {
            if (isDestroy) {
                return;
            }
            Intent intent = new Intent(GameReadyActivity.this, GameVsActivity.class);
            intent.putExtra("game_result", result);
            startActivity(intent);
            finish();
            isDestroy = true;
        }

        /**
         * The position argument is not used. The host's name and avatar are shown. If the host's
         * user id equals the current user id as a string, the button becomes the active yellow
         * start button; otherwise it shows the waiting label and stays unclickable.
         */
        @Override
        public void onJoin(int position) {
            if (isDestroy) {
                return;
            }
            if (InOutRoomManager.getInstace().getHomeMember() != null) {
                tv_homeowner.setText(InOutRoomManager.getInstace().getHomeMember().getNickname());
                DisplayImageTools.loadCircleImage(activityContext, iv_homeowner, InOutRoomManager.getInstace().getHomeMember().getAvatar());
                if (TextUtils.equals(InOutRoomManager.getInstace().getHomeMember().getUserId(), UserCacheConfig.getUserId() + "")) {
                    btn_card.setText("匹配对手并开局");
                    btn_card.setBackgroundResource(R.drawable.gradient_yellow_btn_game);
                    btn_card.setClickable(true);
                } else {
                    btn_card.setText("正在等待房主开局");
                    btn_card.setBackgroundResource(R.drawable.corners_18_while);
                    btn_card.setClickable(false);
                }
            }

            // Derived from the member count n: "nVn" and a pot of n*200; for example, 3 members
            // show "3V3" and 600.
            int leftMemberNum = InOutRoomManager.getInstace().getLeftList().size();
            tv_cur_num.setText(leftMemberNum + "");
            competitiontv_name.setText(leftMemberNum + "V" + leftMemberNum);
            tv_jindou_num.setText(leftMemberNum * 200 + "");

            leftVsLayout.notifyDataSetChanged();
        }

        /**
         * Has no isDestroy check. It loads the thumbnail, then shares the webpage to a chat
         * (false) once the bitmap is ready; a null bean is ignored.
         */
        @Override
        public void onShare(final ShareBean shareBean) {
            if (shareBean != null) {
                DisplayImageTools.loadBitmap(GameReadyActivity.this, shareBean.getThumb(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        wxHelper.share(false, shareBean.getWebpageUrl(), shareBean.getTitle(), shareBean.getDescription(), resource);
                    }
                });
            }
        }
    }

    /**
     * Assigned in initPermiss; used by permission() and onRequestPermissionsResult.
     */
    private PermissionHelper permissionHelper;

    /**
     * Posts the token and room number to the signature endpoint. privateMapKey is used if present,
     * otherwise an empty string. The room number becomes the integer room id; for example,
     * "123456" gives 123456. The room is created only when type equals TYPE_CREATE and joined
     * otherwise.
     */
    private void getAudioSig() {
        Map<String, String> params = new HashMap<>();
        params.put("TokenZZKH", TokenUtils.getInstance().getToken());
        params.put("roomNum", matchNum);
        NetWorkUtils.postForm(UrlConstants.GET_AUDIO_SIGN, params, "socket", new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject jb) {
                String sig = "";
                if (jb.has("privateMapKey")) {
                    sig = jb.optString("privateMapKey");
                }
                if (type == GameReceiveHelper.TYPE_CREATE) {
                    IliveUtils.getInstance().createRoom(Integer.parseInt(matchNum), sig);
                } else {
                    IliveUtils.getInstance().joinRoom(Integer.parseInt(matchNum), sig);
                }
            }
        });
    }

}
