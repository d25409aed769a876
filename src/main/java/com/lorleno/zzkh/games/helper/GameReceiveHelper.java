/*
 * Receives match messages from the IM server as a process-wide singleton and turns each one into a
 * call on the current GameReadListener. The constructor registers the instance as a receiver, and
 * the usual call order is getInstance, init, setListener and finally onDestroy. Messages that
 * arrive before a listener is set are queued in cacheMsg and replayed later in arrival order. The
 * join message also rebuilds the team layout held in InOutRoomManager. onDestroy unregisters the
 * receiver and drops the singleton, so the next getInstance builds a fresh instance that registers
 * again.
 */
package com.lorleno.zzkh.games.helper;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorleno.zzkh.games.GameContent;
import com.lorleno.zzkh.games.InOutRoomManager;
import com.lorleno.zzkh.games.bean.AnswerBean;
import com.lorleno.zzkh.games.bean.Bonus;
import com.lorleno.zzkh.games.bean.GameResult;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.QuestionBean;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.games.bean.SaveBean;
import com.lorleno.zzkh.games.bean.ShareBean;
import com.zs.imserver.IMManager;
import com.zs.imserver.ResultCallback;
import com.zs.imserver.bean.BaseBean;
import com.zs.imserver.receiver.MatchReceiver;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.UrlConstants;
import com.zs.tools.utils.UserCacheConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameReceiveHelper implements ResultCallback<BaseBean> {
    private static final String TAG = "GameReceiveHelper";
    public static final String TYPE_KEY = "match_type";
    public static final String MATCH_RULE = "match_rule";
    public static final String MATCH_NUM = "match_num";
    public static final String MATCH_ISREJOIN = "match_isrejoin";
    /**
     * 创建
     */
    public static final int TYPE_CREATE = 1;
    /**
     * 加入
     */
    public static final int TYPE_JOIN = 2;
    /**
     * 重新加入
     */
    public static final int TYPE_REJOIN = 3;

    private String roomNum;
    private RuleBean ruleBean;

    /**
     * Set by onDestroy and cleared by init; while it is true, onResult drops every incoming
     * message.
     */
    private boolean isDestroy = false;
    private String oldMsg = "";
    /**
     * Holds messages that came in while no listener was set, and any that arrive while a replay is
     * pending.
     */
    private volatile ArrayList<BaseBean> cacheMsg;
    private volatile GameReadListener mListener;
    private Gson mGson;

    /**
     * Declared volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile GameReceiveHelper instance;

    private GameReceiveHelper() {
        cacheMsg = new ArrayList<>();
        mGson = new Gson();
        // Registers under the key GameReadyActivity, which is the same key onDestroy uses to
        // unregister.
        IMManager.getInstance().registerReceiver("GameReadyActivity", MatchReceiver.class, new MatchReceiver.MyResultReceiver(this));
    }

    public static GameReceiveHelper getInstance() {
        // The first check skips the lock on every call after the first. The second check, inside
        // the lock on TokenUtils.class, stops two threads from both building an instance. After
        // onDestroy sets instance to null, the next call builds a new one.
        if (instance == null) {
            synchronized (TokenUtils.class) {
                if (instance == null) {
                    instance = new GameReceiveHelper();
                }
            }
        }
        return instance;
    }

    public GameReadListener getmListener() {
        return mListener;
    }

    /**
     * 初始化
     *
     * @param roomNum
     * @param ruleBean
     * @param isReJoin
     */
    public void init(String roomNum, RuleBean ruleBean, boolean isReJoin) {

        Log.e(TAG, "--init");
        isDestroy = false;
        this.roomNum = roomNum;
        // ruleBean must be non-null, because the lines below call methods on it straight away.
        this.ruleBean = ruleBean;

        GameContent.init(2);
        //减耗材
        if (this.ruleBean.getType() == 1) {
            // For rule type 1, the cached relive-card count drops by getNeed; every other type
            // takes the same amount from beans. For example, 3 cards with need 1 leaves 2. This
            // changes only the local cache.
            UserCacheConfig.saveReliveCardNum(UserCacheConfig.getReliveCardNum() - ruleBean.getNeed());
        } else {
            UserCacheConfig.saveBeanNum(UserCacheConfig.getBeanNum() - ruleBean.getNeed());
        }
        IMManager.getInstance().initHttpRoom(roomNum, this.ruleBean.getId(), isReJoin);
        InOutRoomManager.getInstace().initRoom(5, 5, roomNum, this.ruleBean);
    }

    /**
     * The flag is set first so that messages arriving during teardown are ignored. Setting
     * instance to null makes getInstance start over, and setting the listener to null makes a late
     * share callback skip its dispatch.
     */
    public void onDestroy() {
        Log.e(TAG, "--onDestroy");
        isDestroy = true;
        IMManager.getInstance().unRegisterReceiver("GameReadyActivity");
        IMManager.getInstance().onDestroy();
        InOutRoomManager.getInstace().quitRoom();
        cacheMsg.clear();
        instance = null;
        mListener = null;
    }

    @Override
    public synchronized void onResult(BaseBean mData) {
        Log.e(TAG, "receive msg : " + mData.getMsg());
        if (isDestroy) {
            return;
        }

        // setListener does not replay anything itself, so cached messages wait until the next
        // message arrives after a listener is set.
        if (mListener == null) {
            cacheMsg.add(mData);
            return;
        }
        // Each message that finds the cache non-empty schedules its own replay. For example, if
        // messages A and B both arrive within 200 ms, the first runnable replays both and the
        // second finds the cache empty.
        if (cacheMsg.size() > 0) {
            cacheMsg.add(mData);
            // new Handler() binds to the calling thread's Looper, so the replay runs on that
            // thread 200 ms later. The new message waits behind the cached ones; the cache is
            // emptied before they go back through onResult(), oldest first, so each is dispatched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<BaseBean> msgs = new ArrayList<>(cacheMsg);
                    cacheMsg.clear();
                    for (BaseBean msg : msgs) {
                        onResult(msg);
                    }
                }
            }, 200);
        } else {
            oldMsg = mData.getMsg();
            if (TextUtils.isEmpty(mData.getMessageType()) || TextUtils.isEmpty(mData.getMsg())) {
                return;
            }
            try {
                // If getData is not valid JSON, this throws JSONException; it is caught at the end
                // and the whole message is dropped. countdown defaults to 0 when the key is
                // absent.
                JSONObject jsonData = new JSONObject(mData.getData());
                int countdown = jsonData.has("countdown") ? jsonData.getInt("countdown") : 0;
                Log.e(TAG, "message type-- : " + mData.getMessageType());
                switch (mData.getMessageType()) {
                    // Rebuilds the room from the full member list each time. Team 1 goes into the
                    // right team, keyed by position. On the other team, the creator becomes the
                    // home member and everyone else goes into the left team. setLeft records which
                    // side the current user is on by matching unionId.
                    case "join":
                        if (jsonData.has("members")) {
                            JSONArray memberArray = jsonData.getJSONArray("members");
                            // An empty members array, or a missing rule bean partway through the
                            // loop, returns without calling onJoin. If the members key is absent,
                            // onJoin is still called.
                            if (memberArray == null || memberArray.length() <= 0) {
                                return;
                            }
                            InOutRoomManager.getInstace().clearRoom();
                            for (int i = 0; i < memberArray.length(); i++) {
                                Member member = mGson.fromJson(memberArray.get(i).toString(), Member.class);
                                if (InOutRoomManager.getInstace().getRuleBean() == null) {
                                    return;
                                }
                                if (member.getTeam() == 1) {
                                    InOutRoomManager.getInstace().getRightTeam().put(member.getPosition(), member);
                                    if (TextUtils.equals(member.getUnionId(), UserCacheConfig.getUnionId())) {
                                        InOutRoomManager.getInstace().setLeft(false);
                                    }
                                } else {
                                    if (member.isCreator()) {
                                        InOutRoomManager.getInstace().setHomeMember(member);
                                        if (TextUtils.equals(member.getUnionId(), UserCacheConfig.getUnionId())) {
                                            InOutRoomManager.getInstace().setLeft(true);
                                        }
                                    } else {
                                        InOutRoomManager.getInstace().getLeftTeam().put(member.getPosition(), member);
                                        if (TextUtils.equals(member.getUnionId(), UserCacheConfig.getUnionId())) {
                                            InOutRoomManager.getInstace().setLeft(true);
                                        }
                                    }
                                }
                            }
                        }
                        mListener.onJoin(countdown);
                        break;
                    case "donot":
                        mListener.onDoNot();
                        break;
                    case "start":
                        mListener.onStart(countdown);
                        break;
                    case "game":
                        mListener.onGame();
                        break;
                    case "loadingStart":
                        mListener.onLoadingStart(countdown);
                        break;
                    case "loadingEnd":
                        mListener.onLoadingEnd();
                        break;
                    case "question":
                        // The whole data string is parsed again by Gson, rather than taken from
                        // jsonData.
                        QuestionBean question = mGson.fromJson(mData.getData(), QuestionBean.class);
                        mListener.onGetQuestion(question);
                        break;
                    case "select":
                        Member selectBean = mGson.fromJson(mData.getData(), Member.class);
                        mListener.onSelect(selectBean);
                        break;
                    case "oppositeSelect":
                        Member oSelect = mGson.fromJson(mData.getData(), Member.class);
                        mListener.onOppositeSelect(oSelect);
                        break;
                    case "getAnswer":
                        AnswerBean answerBean = mGson.fromJson(mData.getData(), AnswerBean.class);
                        mListener.onGetAnswer(answerBean);
                        break;
                    case "save":
                        SaveBean saveBean = mGson.fromJson(mData.getData(), SaveBean.class);
                        mListener.onSave(saveBean);
                        break;
                    case "waitSave":
                        mListener.onWaitSave(countdown);
                        break;
                    case "waitPay":
                        mListener.onWaitPay(countdown);
                        break;
                    case "waitOppositePay":
                        mListener.onWaitOppositePay(countdown);
                        break;
                    case "pay":
                        // Missing keys fall back to 0, an empty string and 0, so onPay is always
                        // called.
                        double wallet = jsonData.has("wallet") ? jsonData.optDouble("wallet") : 0;
                        String num = jsonData.has("wxPay") ? jsonData.optString("wxPay") : "";
                        int cardNum = jsonData.has("blackCard") ? jsonData.optInt("blackCard") : 0;
                        mListener.onPay(wallet, num, cardNum);
                        break;
                    case "rsFail":
                        // onRsFail is dispatched only when countdown is present. If oppoRsSuccess
                        // is missing, getBoolean throws, the exception is caught below and nothing
                        // is dispatched.
                        if (jsonData.has("countdown") && jsonData.has("countdown")) {
                            int count = jsonData.getInt("countdown");
                            boolean oppoRsSuccess = jsonData.getBoolean("oppoRsSuccess");
                            mListener.onRsFail(count, oppoRsSuccess);
                        }
                        break;
                    case "rsSuccess":
                        // Unlike pay, these fields use getInt and getString. A key that is present
                        // but of the wrong type throws, and the message is then dropped.
                        int time = jsonData.has("countdown") ? jsonData.getInt("countdown") : 0;
                        String nickname = jsonData.has("nickname") ? jsonData.getString("nickname") : "";
                        String avatar = jsonData.has("avatar") ? jsonData.getString("avatar") : "";
                        String isWin = jsonData.has("isWin") ? jsonData.getString("isWin") : "";
                        mListener.onRsSuccess(time, nickname, avatar, isWin);
                        break;
                    case "oppoRsSuccess":
                        String oppoAvatar = jsonData.has("avatar") ? jsonData.optString("avatar") : "";
                        mListener.onOppoRsSuccess(countdown, oppoAvatar);
                        break;
                    case "bonus":
                        Bonus bonus = mGson.fromJson(mData.getData(), Bonus.class);
                        mListener.onBonus(bonus, countdown);
                        break;
                    case "broadcast":
                        String info = jsonData.has("info") ? jsonData.getString("info") : "";
                        mListener.onBroadcast(info);
                        break;
                    case "lastQuestion":
                        mListener.onLastQuestion(countdown);
                        break;
                    case "gameResult":
                        GameResult gameResult = mGson.fromJson(mData.getData(), GameResult.class);
                        mListener.onGameResult(gameResult);
                        // The IM manager is torn down right after the result is delivered. The
                        // receiver registration and the singleton stay in place until onDestroy.
                        IMManager.getInstance().onDestroy();
                        break;
                    case "allDead":
                        mListener.onAllDead(countdown);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only replaces the listener; cached messages are not flushed here.
     */
    public void setListener(GameReadListener mListener) {
        this.mListener = mListener;

    }

    /**
     * Posts the match number. The returned shareVo is URL-decoded as UTF-8, parsed with Gson and
     * passed to onShare.
     */
    public void share(String matchNum) {
        Map<String, String> map = new HashMap<>();
        map.put("matchNum", matchNum);
        NetWorkUtils.postForm(UrlConstants.SHARE_MATCH, map, new com.zs.netlibrary.http.result.ResultCallback() {
            @Override
            protected void onDataFine(JSONObject jsonData) {
                super.onDataFine(jsonData);
                try {
                    // The screen may be gone (onDestroy clears the listener) when the answer comes.
                    if (jsonData.has("shareVo") && mListener != null) {
                        String temp = URLDecoder.decode(jsonData.optString("shareVo"), "utf-8");
                        ShareBean shareBean = mGson.fromJson(temp, ShareBean.class);
                        mListener.onShare(shareBean);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
