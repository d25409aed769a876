/*
 * Sends the app's platform requests and routes each reply to one PlatformCallback. Each public
 * method builds a form parameter map, posts it through NetWorkUtils to a UrlConstants endpoint,
 * and overrides ResultCallback hooks to turn the reply into beans or plain values. Results reach
 * the listener later, through the callback, and never as return values. setCallback should run
 * before any request, because several handlers call the listener without a null check. Handlers
 * pass 10000 as the success status, and some also write shared state: UserCacheConfig,
 * HomeActivity2's static rule caches, and a user refresh through UpdateUtils.
 */
package com.lorleno.zzkh.utils;

import android.text.TextUtils;
import android.util.Log;

import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.games.bean.NotifyBean;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.platform.bean.CardBean;
import com.lorleno.zzkh.platform.bean.GoodsPeasBean;
import com.zs.imserver.bean.ChatMessage;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.bean.IndexBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.GsonUtils;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelp {
    private static final String TAG = "PlatformHelp";
    /**
     * The single listener for every reply. Handlers read this field only when a reply arrives, so
     * a later setCallback also receives replies to requests that were already in flight.
     */
    private PlatformCallback callback;


    /**
     * <p>---获取agentApp下载二维码---</p>
     */
    public void share(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        // type is sent as decimal text. The status and message received here go to onShare as they
        // are, and no reply data is parsed.
        NetWorkUtils.postForm(UrlConstants.AGENT_SHARE, params, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                if (callback != null) {
                    callback.onShare(status, msg);
                }
            }
        });
    }


    /**
     * <p>---查询对局条目---</p>
     * matchNum--对局编号
     */
    public void searchMatch(final String matchNum) {
        Map<String, String> params = new HashMap<>();
        params.put("matchNum", matchNum);
        NetWorkUtils.postForm(UrlConstants.SEARCH_MATCH, params, new ResultCallback("matchInfo") {
            @Override
            public void onDataFine(JSONObject optRespnJSON) {
                try {
                    // Both eRuleVo and matchNum must be present. If either key is missing, nothing
                    // is reported and the caller gets no callback at all.
                    if (optRespnJSON != null && optRespnJSON.has("eRuleVo") && optRespnJSON.has("matchNum")) {
                        // eRuleVo is read back as a JSON string and parsed by Gson into a new
                        // RuleBean. When nickName is present, it is copied onto that bean as the
                        // home name.
                        RuleBean ruleBean = GsonUtils.parseJSON(optRespnJSON.getString("eRuleVo"), RuleBean.class);
                        if (optRespnJSON.has("nickName")) {
                            ruleBean.setHomeName(optRespnJSON.optString("nickName"));
                        }
                        if (callback != null) {
                            // 10000 is the success code passed to the listener, the same value the
                            // other handlers use.
                            callback.onSearchMatch(10000, optRespnJSON.optString("matchNum"), ruleBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                if (callback != null) {
                    // On failure the listener gets the server code, an empty match number and a
                    // null rule, so onSearchMatch must accept null.
                    callback.onSearchMatch(code, "", null);
                }
                // Code 11000 shows a fixed join-failed text in place of the server message. Any
                // other code shows msg itself.
                ToastUtil.showToast(code == 11000 ? "加入失败" :
                        msg);
            }
        });
    }


    /**
     * <p>---加入对局---</p>
     * matchNum--对局编号
     */
    public void addMatchNum(final String matchNum, final RuleBean ruleBean) {
        Map<String, String> params = new HashMap<>();
        params.put("matchNum", matchNum);
        // On success the reply body is not read. The matchNum and ruleBean the caller passed in
        // are echoed back with 10000.
        NetWorkUtils.postForm(UrlConstants.ADD_MATCH_NUM, params, new ResultCallback("matchInfo") {
            @Override
            public void onDataFine(JSONObject optRespnJSON) {
                Log.i(TAG, "JSONObject: search matchNum is sccess " + matchNum);
                if (callback != null) {
                    callback.onAddMatchNum(10000, matchNum, ruleBean);
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                Log.i(TAG, "search matchNum  error is " + code + " - msg is " + msg);
                if (callback != null) {
                    // Failure echoes the same caller arguments, but with the server code in place
                    // of 10000.
                    callback.onAddMatchNum(code, matchNum, ruleBean);
                }
                ToastUtil.showToast(code == 11000 ? "加入失败" :
                        msg);
            }
        });
    }

    /**
     * <p>---创建对局---</p>
     * ruleId--规则id
     */
    public void createRoom(final RuleBean ruleBean) {
        Map<String, String> params = new HashMap<>();
        // Only the rule id is sent. On success the server's ruleId overwrites the id on the same
        // RuleBean instance the caller passed, so the caller's object is changed.
        params.put("ruleId", ruleBean.getId() + "");
        NetWorkUtils.postForm(UrlConstants.CREATE_MATCH, params, new ResultCallback() {
            @Override
            protected void onEmptyResponse() {
                super.onEmptyResponse();

            }

            @Override
            public void onDataFine(JSONObject optRespnJSON) {
                if (callback != null) {
                    int ruleId = optRespnJSON.optInt("ruleId");
                    String matchNum = optRespnJSON.optString("matchNum");
                    // optLong yields 0 when endTime is missing, and that value reaches onAddMatch
                    // as stopTime.
                    long stopTime = optRespnJSON.optLong("endTime");
                    ruleBean.setId(ruleId);
                    callback.onAddMatch(matchNum, stopTime, ruleBean);
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                // After the superclass handles the error, a toast shows a fixed create-failed text
                // for 11000 or msg otherwise. The listener is not told of the failure.
                super.onErrorMsg(code, msg);
                ToastUtil.showToast(code == 11000 ? "创建对局失败" :
                        msg);
            }
        });
    }

    /**
     * <p>---查询好友列表---</p>
     * type--好友类型
     */
    public void getMyFriends(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        NetWorkUtils.postForm(UrlConstants.MY_FRIENDS, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                // Defaults of 0 points and an empty list cover a null reply or missing keys. For
                // example, a reply with only allPoint 30 yields onFriends(30, []).
                ArrayList<UserBean> users = new ArrayList<>();
                int allPoint = 0;
                if (optRespnJSON != null) {
                    if (optRespnJSON.has("allPoint")) {
                        allPoint = optRespnJSON.optInt("allPoint");
                    }
                    if (optRespnJSON.has("friends")) {
                        String userString = optRespnJSON.optString("friends");
                        if (!TextUtils.isEmpty(userString)) {
                            users = GsonUtils.jsonToArrayList(userString, UserBean.class);
                        }
                    }
                }
                callback.onFriends(allPoint, users);
            }
        });
    }

    /**
     * <p>---发送推送---</p>
     */
    public void sendPush(final ChatMessage message, final int selectType) {
        Map<String, String> params = new HashMap<>();
        // Only message types "3" and "4" build a push, and both send the receiver's user id with
        // sendType 1. Any other type returns before any request is made.
        if (TextUtils.equals(message.getType(), "3")) {
            params.put("uid", message.getReceiver().getUserId());// 接受人
            params.put("title", message.getSender().getUserName() + "邀请你加入战斗");
            String content;
            // selectType 1 picks the one-on-one challenge text, and any other value picks the
            // team-up text.
            if(selectType==1){
                content = "1V1答题对战，点击接受TA的挑战";
            }else {
                content = "与TA组队答题，展示你们的CP默契度";
            }
            params.put("content", content);
            params.put("sendType", "1");

        } else if (TextUtils.equals(message.getType(), "4")) {
            params.put("uid", message.getReceiver().getUserId());// 接受人
            String title = "";
            // A content containing 小哥哥 picks the first title. Any other content picks the second.
            if (message.getContent().contains("小哥哥")) {
                title = "有个小哥哥申请与你组CP";
            } else {
                title = "有个小姐姐申请与你组CP";
            }
            params.put("title", title);
            String content = "内容：偷偷瞄一眼，再决定要不要通过>>";
            params.put("content", content);
            params.put("sendType", "1");

        } else {
            return;
        }
        // The push reply is dropped: the status hook is empty and no listener method is called.
        NetWorkUtils.postForm(UrlConstants.IM_PUSH, params, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
            }
        });
    }

    /**
     * <p>---同意加为好友---</p>
     * relation--关系
     * uid--好友id
     */
    public void adoptFriends(final int relation, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("relation", relation + "");
        // relation is sent as decimal text. The status and message go straight to onAdoptFriends
        // with no null check on the listener.
        NetWorkUtils.postForm(UrlConstants.FRIENDS_ADOPT, params, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                callback.onAdoptFriends(status, msg);
            }
        });
    }

    /**
     * <p>---兑换豆子---</p>
     *
     * @param goodsId 商品id
     */
    public void conversionPeas(final int goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId + "");
        NetWorkUtils.postForm(UrlConstants.PEAS_CONVERSION, params, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                super.onStatusReceived(status, msg);
                // On status 10000 the cached user info is refreshed through UpdateUtils before
                // onConversionPeas runs. The refresh is skipped when no listener is set.
                if (callback != null && status == 10000) {
                    //直接更新用户信息
                    UpdateUtils.getIns().getUserInfo();
                }
                if (callback != null) {
                    callback.onConversionPeas(status, msg);
                }
            }

            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                super.onDataFine(optRespnJSON);

            }
        });
    }

    /**
     * <p>---查询我的团队---</p>
     */
    public void getAgentNum() {

        Map<String, String> params = new HashMap<>();
        // No parameters are sent. The count arrives as a string and is handed on unparsed.
        NetWorkUtils.postForm(UrlConstants.MY_AGENT_NUM, params, new ResultCallback("count") {
            @Override
            public void onDataFine(String count) {
                if (callback != null) {
                    callback.onMyAgentCount(count);
                }
            }
        });
    }


    /**
     * <p>---获取用户信息---</p>
     */
    public void getUserInfo(int uid) {
        Map<String, String> params = new HashMap<>();
        // A uid of -1 leaves the parameter out of the request.
        if (uid != -1) {
            params.put("uid", uid + "");
        }

        NetWorkUtils.postForm(UrlConstants.USER_INFO, params, UserBean.class, new ResultCallback("users") {
            @Override
            protected void onObjectParsed(Object obj) {
                if (obj != null) {
                    UserBean userBean = (UserBean) obj;
                    // If a user is cached (id not 0) and the reply's id differs, the bean belongs
                    // to someone else and is passed on without touching the cache. Otherwise it is
                    // saved first. Example: cached 5 and reply 8 skip the save; cached 0 saves any
                    // reply.
                    if (UserCacheConfig.getUserId() != 0 && userBean.getId() != UserCacheConfig.getUserId()) {//他人信息
                        callback.onUserInfo(true, userBean);
                        return;
                    }
                    //更新缓存
                    UserCacheConfig.saveUserInfo(userBean);
                    callback.onUserInfo(true, userBean);
                } else {
                    callback.onUserInfo(false, null);
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                // Any code other than 10000 reports failure with a null bean. A toast with msg is
                // shown for every code.
                if (code != 10000) {
                    callback.onUserInfo(false, null);
                }
                ToastUtil.showToast(msg);
            }
        });
    }



    /**
     * <p>---获取二维码---</p>
     *
     * @param type 二维码类型
     */
    public void getZxingCode(int type, String matchNum) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        // A null matchNum leaves that key out of the request.
        if (matchNum != null) {
            params.put("matchNum", matchNum);
        }
        NetWorkUtils.postForm(UrlConstants.ZXING_CODE, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                //返回的二维码路径
                String erweimaPath = "";
                // A missing path reaches onZixing as an empty string, never as null.
                if (optRespnJSON != null && optRespnJSON.has("erweimaPath")) {
                    erweimaPath = optRespnJSON.optString("erweimaPath");
                }
                callback.onZixing(erweimaPath);
            }
        });
    }

    /**
     * <p>---获取是否有继续的对局---</p>
     */
    public void checkMatch() {
        Map<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.CHECK_MATCH, params, new ResultCallback("matchInfo") {
            @Override
            public void onDataFine(JSONObject optRespnJSON) {
                try {
                    // This uses the same two-key check as searchMatch, so a reply lacking eRuleVo
                    // or matchNum produces no onReMatch call.
                    if (optRespnJSON != null && optRespnJSON.has("eRuleVo") && optRespnJSON.has("matchNum")) {
                        RuleBean ruleBean = GsonUtils.parseJSON(optRespnJSON.getString("eRuleVo"), RuleBean.class);
                        if (callback != null) {
                            callback.onReMatch(optRespnJSON.optString("matchNum"), ruleBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * <p>---获取兑换豆子列表---</p>
     */
    public void getPeases() {
        Map<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.GET_GOODS, params, new ResultCallback("list") {
            @Override
            protected void onDataFine(JSONArray array) {

                // The array is turned back into text so that GsonUtils can parse it into a list of
                // beans.
                ArrayList<GoodsPeasBean> goodsPeasList =
                        GsonUtils.jsonToArrayList(array.toString(), GoodsPeasBean.class);
                if (callback != null) {
                    callback.onGoodsPeasList(goodsPeasList);
                }
            }
        });
    }

    /**
     * <p>---购买豆子列表---</p>
     */
    public void buyCardSelect() {
        Map<String, String> params = new HashMap<>();
        // CardBean.class is handed to postForm too, but this handler parses the ePayCardList array
        // into CardBeans itself.
        NetWorkUtils.postForm(UrlConstants.SELECT_BUY_CARD, params, CardBean.class, new ResultCallback("ePayCardList") {
            @Override
            protected void onDataFine(JSONArray array) {
                ArrayList<CardBean> cardBeans =
                        GsonUtils.jsonToArrayList(array.toString(), CardBean.class);
                if (callback != null) {
                    callback.onPayCardList(cardBeans);
                }
            }
        });
    }

    /**
     * <p>---申请提现---</p>
     */
    public void drawmoneyApply(String phone, String code, String money) {
        // phone and code are added only when non-null. accountType is fixed at "1", and the
        // account name is the cached nickname.
        Map<String, String> params = new HashMap<>();
        if (phone != null) {
            params.put("phone", phone);
        }
        if (code != null) {
            params.put("code", code);
        }
        params.put("money", money);
        params.put("accountType", "1");
        params.put("accountName", UserCacheConfig.getNickName());
        NetWorkUtils.postForm(UrlConstants.DRAWMONEY_APPLY, params, new ResultCallback() {
            @Override
            public void onDataFine(JSONObject optRespnJSON) {
                if (callback != null) {
                    // Success reports 10000 with an empty message, and failure reports the server
                    // code and message.
                    callback.onDrawmoneyApply(10000, "");
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                if (callback != null) {
                    callback.onDrawmoneyApply(code, msg);
                }
            }
        });
    }

    /**
     * <p>---提现金额选择---</p>
     */
    public void exchangePeas() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.EXCHANGE_PEAS, params, CardBean.class, new ResultCallback("withdrawdepositInfo") {
            @Override
            protected void onDataFine(JSONArray array) {
                ArrayList<Integer> exchangePeasLists = new ArrayList<>();
                if (array.length() == 0) {
                    if (callback != null) {
                        callback.onExchangePeasList(exchangePeasLists);
                    }
                }
                try {
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is read as a string and parsed to an int, for example
                        // ["10","50"] gives [10, 50]. A JSONException stops the loop, and the list
                        // built so far is still passed on.
                        exchangePeasLists.add(Integer.parseInt(array.getString(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onExchangePeasList(exchangePeasLists);
                }
            }
        });
    }

    /**
     * <p>---申请--加入代理---</p>
     */
    public void agentInsert(String userId) {
        Map<String, String> params = new HashMap<>();
        // Both values are packed into one requestMap parameter as a query-style string. For
        // example, userId 42 gives "userId=42&type=2".
        params.put("requestMap", "userId=" + userId + "&type=2");
        NetWorkUtils.postForm(UrlConstants.AGENT_INSERT, params, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                super.onStatusReceived(status, msg);
                if (callback != null) {
                    callback.onAgentInsert(status, msg);
                }
            }

            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                super.onDataFine(optRespnJSON);
            }
        });


    }

    /**
     * <p>---获取代理信息---</p>
     */
    public void getAgentInfo() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.GET_AGENT_DATAS, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                super.onDataFine(optRespnJSON);
                // agentCode defaults to an empty string. Success and failure share onAgentInfo:
                // the code tells them apart, and the second argument holds either the agent code
                // or the error message.
                String agentCode = "";
                if (optRespnJSON != null) {
                    if (optRespnJSON.has("agentCode")) {
                        agentCode = optRespnJSON.optString("agentCode");
                    }
                }
                if (callback != null) {
                    callback.onAgentInfo(10000, agentCode);
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                if (callback != null) {
                    callback.onAgentInfo(code, msg);
                }
            }
        });
    }

    /**
     * <p>---获取轮播数据---</p>
     *
     * @param indexId 首页列表id
     */
    public void getBanner(int indexId) {
        Map<String, String> params = new HashMap<>();
        // system is fixed at "1".
        params.put("indexId", indexId + "");
        params.put("system", 1 + "");
        NetWorkUtils.postForm(UrlConstants.GET_BANNER, params, new ResultCallback("list") {
            @Override
            protected void onDataFine(JSONArray array) {
                // A null array produces no onBanner call. Otherwise the beans are parsed from the
                // array text.
                if (array != null) {
                    ArrayList<BannerBean> banners =
                            GsonUtils.jsonToArrayList(array.toString(), BannerBean.class);
                    callback.onBanner(banners);
                }
            }
        });
    }


    /**
     * <p>---获取通知数据---</p>
     *
     * @param type 通知类型
     */
    public void getLoop(int type) {
        // type is not sent to the server. It is used only to filter the returned notices on the
        // client.
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.GET_NOTIFY, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                try {
                    ArrayList<NotifyBean> notifyBeans = new ArrayList<>();
                    ArrayList<String> strings = new ArrayList<>();
                    if (optRespnJSON != null) {
                        if (optRespnJSON.has("list")) {
                            JSONArray array = optRespnJSON.getJSONArray("list");
                            if (array != null && array.length() > 0) {
                                ArrayList<NotifyBean> allNotifyList =
                                        GsonUtils.jsonToArrayList(array.toString(), NotifyBean.class);
                                // Each notice whose type matches adds its bean and its content at
                                // the same index, keeping the two lists aligned. Example: types
                                // [1,2,1] with type 1 give two beans and two strings.
                                for (NotifyBean notifyBean : allNotifyList) {
                                    if (notifyBean != null && notifyBean.getType() == type) {
                                        notifyBeans.add(notifyBean);
                                        strings.add(notifyBean.getContent());
                                    }
                                }
                            }
                        }
                    }
                    // onLoopBean always runs before onLoop, even when both lists are empty.
                    if (callback != null) {
                        callback.onLoopBean(notifyBeans);
                        callback.onLoop(strings);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * <p>---获取首页列表数据---</p>
     */
    public void getIndex() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.PLATFORM_INDEX, params, new ResultCallback("list") {
            // The list is held by this callback object. The JSONObject path starts a fresh list
            // before filling it, while the array path appends to whatever the list already holds.
            private List<IndexBean> indexBeanList = new ArrayList<>();

            @Override
            protected void onDataFine(JSONArray array) {
                if (array != null && array.length() > 0) {
                    ArrayList<IndexBean> jsonArrayInfo =
                            GsonUtils.jsonToArrayList(array.toString(), IndexBean.class);
                    indexBeanList.addAll(jsonArrayInfo);
                }
                callback.onIndexs(indexBeanList);
            }

            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                // A new list is made here, so beans from an earlier reply are not carried into
                // this one.
                indexBeanList = new ArrayList<>();
                if (optRespnJSON != null) {
                    try {
                        if (optRespnJSON.has("list")) {
                            JSONArray jsonArray = optRespnJSON.getJSONArray("list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                ArrayList<IndexBean> jsonArrayInfo =
                                        GsonUtils.jsonToArrayList(jsonArray.toString(), IndexBean.class);
                                indexBeanList.addAll(jsonArrayInfo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onIndexs(indexBeanList);
            }
        });
    }

    /**
     * <p>---获取手机验证码---</p>
     */
    public void getPhoneCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        NetWorkUtils.postForm(UrlConstants.GET_PHONE_CODE, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                try {
                    // userType is reported only when the key exists; the code itself goes to the
                    // phone, not to the app, and the server checks it. Any exception while reading
                    // is caught and logged, and then no callback is made.
                    if (optRespnJSON != null && optRespnJSON.has("userType")) {
                        if (callback != null) {
                            callback.onPhoneCode(10000, "", "",
                                    optRespnJSON.optInt("userType"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                // 11000 is replaced with a fixed text meaning the code could not be fetched.
                // Failures report userType 1.
                if (code == 11000) {
                    msg = "获取验证码失败";
                }
                if (callback != null) {
                    callback.onPhoneCode(code, msg, "", 1);
                }
            }
        });
    }


    /**
     * <p>---获取规则列表---</p>
     * indexId 首页类型id,-1则为所有
     */
    public void getRules(int indexId) {
        Map<String, String> params = new HashMap<>();
        // -1 leaves indexId out. Per the doc comment above, that requests the rules for all home
        // types.
        if (indexId != -1) {
            params.put("indexId", indexId + "");
        }
        NetWorkUtils.postForm(UrlConstants.RULE_LIST, params, new ResultCallback("ruleList") {
            @Override
            protected void onDataFine(JSONArray array) {
                try {
                    // A null or empty array produces no onRules call.
                    if (array != null && array.length() > 0) {
                        ArrayList<RuleBean> ruleBeans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            RuleBean ruleBean = GsonUtils.parseJSON(object.toString(), RuleBean.class);
                            // Each rule is stored in HomeActivity2's static caches twice: by its
                            // id, and by its position i in this reply.
                            HomeActivity2.ruleCache.put(ruleBean.getId(), ruleBean);
                            HomeActivity2.ruleCacheIndex.put(i, ruleBean);
                            ruleBeans.add(ruleBean);
                        }
                        callback.onRules(ruleBeans);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * <p>---获取广场数据---</p>
     */
    public void getSquareList() {
        // Requests page 1, using the latitude and longitude currently held by TokenUtils.
        getSquareList(1, TokenUtils.getInstance().getLatitude(), TokenUtils.getInstance().getLongitude());
    }

    /**
     * <p>---获取广场数据---</p>
     * page 页码
     * xvalue 用户位置纬度
     * yvalue 用户位置经度
     */
    public void getSquareList(int page, String xvalue, String yvalue) {
        final Map<String, String> params = new HashMap<>();
        params.put("pageNum", page + "");
        // The page size is fixed at 10, and page is sent as decimal text.
        params.put("pageSize", "10");
        // Location is sent only when both values are non-null and neither is "0" or "0.0". For
        // example, latitude "0.0" drops both keys.
        if (xvalue != null && !TextUtils.equals(xvalue, "0") && !TextUtils.equals(xvalue, "0.0") &&
                yvalue != null && !TextUtils.equals(yvalue, "0") && !TextUtils.equals(yvalue, "0.0")) {
            params.put("latitude", xvalue);
            params.put("longitude", yvalue);
        }
        NetWorkUtils.postForm(UrlConstants.SQUARE_LIST, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject optRespnJSON) {
                ArrayList<UserBean> userList = new ArrayList<>();
                if (optRespnJSON != null) {
                    String x = "";
                    String y = "";
                    if (optRespnJSON.has("x")) {
                        x = optRespnJSON.optString("x");
                    }
                    if (optRespnJSON.has("y")) {
                        y = optRespnJSON.optString("y");
                    }
                    if (optRespnJSON.has("users")) {
                        String usersJson = optRespnJSON.optString("users");
                        userList = GsonUtils.jsonToArrayList(usersJson, UserBean.class);
                    }
                    // x and y from the reply are passed on as text, empty when absent. A null
                    // reply or an error reports false with a null list.
                    callback.onSquareList(true, userList, x, y);
                } else {
                    callback.onSquareList(false, null, "", "");
                }
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                super.onErrorMsg(code, msg);
                callback.onSquareList(false, null, "", "");
            }
        });
    }


    public void setCallback(PlatformCallback callback) {
        this.callback = callback;
    }
}
