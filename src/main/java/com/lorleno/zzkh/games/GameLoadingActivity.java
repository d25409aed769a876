/*
 * Shows the waiting screen between matching and the VS game. It has a countdown progress bar, two
 * team panels and rotating tips. onCreate reads the intent to decide between rejoining an
 * interrupted game and starting a new match. It then initialises the shared GameReceiveHelper and,
 * for a new match, sends a "match" message over IM. The first question or result that arrives
 * detaches the listener, opens GameVsActivity with that payload and closes this screen. isDestroy
 * keeps a late or repeated callback from navigating twice. Back is swallowed while waiting.
 */
package com.lorleno.zzkh.games;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.games.bean.GameResult;
import com.lorleno.zzkh.games.bean.QuestionBean;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.games.bean.send.SendMatchBean;
import com.lorleno.zzkh.games.helper.GameReadListener;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.games.layout.VsLoadingLayout;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.imserver.IMManager;
import com.zs.imserver.send.ImCallback;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.GsonUtils;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.widget.LooperTextView;

import java.util.ArrayList;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class GameLoadingActivity extends BaseActivity {

    private static final String TAG = "GameLoadingActivity";

    private ZzHorizontalProgressBar progressBar;

    private VsLoadingLayout vs_layout_blue;
    private VsLoadingLayout vs_layout_green;

    private CusCountDownTimer timer;
    /**
     * The countdown in seconds. It defaults to 10 unless the launching intent carries "countdown",
     * which GameMatchActivity passes on from onLoadingStart.
     */
    private int countDown = 10;
    private LooperTextView tv_looper;
    private GameReceiveHelper gameReceiveHelper;
    private PlatformHelp platformHelp;
    private TextView tv_title;
    private RuleBean ruleBean;

    // 判断是否是中断重连
    private boolean isRematch = false;
    private String matchNum = "";

    private void init() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setEnabled(false);
        tv_title = findViewById(R.id.tv_title);
        tv_looper = findViewById(R.id.tv_looper);

        vs_layout_blue = findViewById(R.id.vs_layout_blue);
        vs_layout_green = findViewById(R.id.vs_layout_green);

        vs_layout_blue.initView(true);
        vs_layout_green.initView(false);

        // The title comes from InOutRoomManager's current rule, not from the ruleBean extra read
        // later in rematch.
        tv_title.setText(InOutRoomManager.getInstace().getRuleBean().getName());
    }

    /**
     * Sends only the room number and the "match" type as JSON. Success needs no action, because
     * the match outcome arrives later through gameReadListener callbacks.
     */
    private void matchim() {

        SendMatchBean sendMatchBean = new SendMatchBean();
        sendMatchBean.setRoomNum(InOutRoomManager.getInstace().getRoomNum());
        sendMatchBean.setMessageType("match");

        IMManager.getInstance().sendMessage(GsonUtils.toJson(sendMatchBean), new ImCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int code, String des) {
                // No match will come, and Back is swallowed here: the screen closes.
                ToastUtil.showToast("匹配失败");
                finish();
            }
        });

    }

    /**
     * Both extras may be present. The "match" branch runs second, so it resets isRematch to false
     * and re-initialises the helper as a fresh match. Only that branch sends the match message,
     * while a rejoin waits for the server's pushed data. The method must run after
     * gameReceiveHelper is assigned.
     */
    private void rematch(Intent intent) {
        // 重新进入房间
        if (intent.hasExtra("isReInRoom")) {
            isRematch = intent.getBooleanExtra("isReInRoom", false);
            if (isRematch) {
                matchNum = intent.getStringExtra("matchNum");
                ruleBean = (RuleBean) intent.getSerializableExtra("ruleBean");
                gameReceiveHelper.init(matchNum, ruleBean, true);
            }
        }

        // 匹配类型
        if (intent.hasExtra("type") && TextUtils.equals("match", intent.getStringExtra("type"))) {
            isRematch = false;
            matchNum = intent.getStringExtra("matchNum");
            ruleBean = (RuleBean) intent.getSerializableExtra("ruleBean");
            gameReceiveHelper.init(matchNum, ruleBean, false);
            // 匹配接口
            matchim();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_loading);

        Intent intent = getIntent();
        if (intent.hasExtra("countdown")) {
            countDown = intent.getIntExtra("countdown", 3);
        }
        init();
        timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress rises from 0 to 1000 over the whole countdown. With countDown 10 the
                // span is 10000 ms: at 10000 ms left it shows 1000 - 1000 = 0, at 4000 ms left
                // 1000 - 400 = 600, and at 0 it shows 1000.
                if (progressBar != null)
                    progressBar.setProgress((int) (1000 - millisUntilFinished / countDown));
            }

            @Override
            public void onTickFinish() {
            }
        });

        gameReceiveHelper = GameReceiveHelper.getInstance();
        Log.i(TAG, "onCreate");
        // The listener field is set at construction, so it is ready here, and it is set before
        // rematch so no early message is missed.
        gameReceiveHelper.setListener(gameReadListener);

        rematch(intent);

        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onLoop(ArrayList<String> strings) {
                if (strings != null) {
                    tv_looper.setTipList(strings);
                }
            }
        });

        platformHelp.getLoop(2);

        // Span is countDown * 1000 with a 10 ms step, which makes the onTick formula reach exactly
        // 1000 at the end.
        timer.startTimer(countDown * 1000, 10);
    }

    /**
     * Set as the listener of the GameReceiveHelper singleton, so these callbacks come from that
     * helper rather than from this activity.
     */
    private GameReadListener gameReadListener = new GameReadListener() {
        @Override
        protected void onLoadingStart(int countdown) {
            Log.e(TAG, "onLoadingStart countdown:" + countdown);
        }

        @Override
        protected void onLoadingEnd() {
            Log.e(TAG, "onLoadingEnd");
        }

        @Override
        protected void onGameResult(GameResult gameResult) {
            Log.e(TAG, "onGameResult");

            // 如果界面销毁
            if (isDestroy) {
                return;
            }

            // Detaching first stops further messages from reaching this closing screen. Setting
            // isDestroy afterwards blocks a second question or result from starting another
            // GameVsActivity.
            gameReceiveHelper.setListener(null);
            Intent intent = new Intent(GameLoadingActivity.this, GameVsActivity.class);
            intent.putExtra("game_result", gameResult);
            startActivity(intent);
            finish();
            isDestroy = true;
        }

        @Override
        public void onGetQuestion(QuestionBean questionBean) {
            super.onGetQuestion(questionBean);

            Log.e(TAG, "onGetQuestion");

            // 如果界面销毁
            if (isDestroy) {
                return;
            }

            gameReceiveHelper.setListener(null);
            Intent intent = new Intent(GameLoadingActivity.this, GameVsActivity.class);
            intent.putExtra("question", questionBean);
            startActivity(intent);
            finish();
            isDestroy = true;
        }

        @Override
        protected void onJoin(int number) {
            Log.e(TAG, "onJoin");
            if (vs_layout_blue != null)
                vs_layout_blue.notifyDataSetChanged();
            if (vs_layout_green != null)
                vs_layout_green.notifyDataSetChanged();
        }
    };

    // 标记界面是否已销毁
    private boolean isDestroy = false;

    @Override
    protected void onDestroy() {
        // Set before teardown so that any message arriving during destruction is ignored by the
        // listener.
        isDestroy = true;
        super.onDestroy();
        timer.stopTimer();
        gameReceiveHelper = null;
        gameReadListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
