/*
 * Sends form POSTs for tasks, sign-in, bean exchange, share count, goods and sign-in tasks, then
 * turns each JSON reply into strings, ints or bean lists for one shared PlatformCallback. Every
 * request returns at once, and its result arrives later in the ResultCallback's onDataFine or
 * onErrorMsg. A missing field falls back to "", 0, null or an empty list instead of failing.
 * setCallback must run before any reply arrives, because the handlers call platformCallback
 * without checking it for null.
 */
package com.lorleno.zzkh.utils;

import android.util.Log;

import com.lorleno.zzkh.platform.PlatformCallback;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.bean.GoodsBean;
import com.zs.tools.bean.SignTaskBean;
import com.zs.tools.bean.TaskBean;
import com.zs.tools.utils.GsonUtils;
import com.zs.tools.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGoldHelper {
    private static final String TAG = "GetGoldHelper";
    /**
     * The single listener for every request on this helper. Setting a new one redirects replies
     * that are still pending.
     */
    private PlatformCallback platformCallback;

    //获取任务
    public void getTask(int type) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as its decimal string, e.g. 2 becomes "2".
        params.put("type", type + "");
        // The reply is handled in onDataFine, after getTask has already returned.
        NetWorkUtils.postForm(UrlConstants.TASK, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                String title = "";
                String content = "";
                List<TaskBean.ETaskListBean> dataList = new ArrayList<>();
                TaskBean.ETaskListBean yellowTask = null;

                // A null reply still reaches onTask, with an empty list, empty title and content,
                // and a null yellowTask.
                if (object != null) {
                    try {
                        if (object.has("title")) {
                            title=object.optString("title");
                        }
                        if (object.has("content")) {
                            content=object.optString("content");
                        }
                        if (object.has("eTaskList")) {
                            JSONArray eTaskList = object.getJSONArray("eTaskList");
                            if (eTaskList != null && eTaskList.length() > 0) {
                                for (int i = 0; i < eTaskList.length(); i++) {
                                    // Each array element is converted back to a string and parsed
                                    // into a bean by Gson, one element at a time.
                                    TaskBean.ETaskListBean tasksBean = GsonUtils.parseJSON(eTaskList.getJSONObject(i).toString(), TaskBean.ETaskListBean.class);
                                    // Entries of type 3 are kept out of the list, and only the
                                    // last one survives as yellowTask. Example: types [1,3,2,3]
                                    // give list [1,2], and yellowTask is the second type-3 entry.
                                    if (tasksBean.getType() != 3) {
                                        dataList.add(tasksBean);
                                    } else {
                                        yellowTask = tasksBean;
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // A JSONException partway through the loop keeps the entries parsed before it, so
                // onTask can receive a partial list.
                platformCallback.onTask(dataList, title, yellowTask,content);
            }
        });
    }

    //获取进黑屋操作
    public void getBlackTask(int type, String matchId) {
        // Uses the same endpoint as getTask but also sends "uid". Every entry is kept with no
        // type-3 filtering, and no content is read.
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("uid", matchId);
        NetWorkUtils.postForm(UrlConstants.TASK, params, new ResultCallback() {

            @Override
            protected void onDataFine(JSONObject object) {
                String title="";
                List<TaskBean.ETaskListBean> dataList = new ArrayList<>();
                if (object != null) {
                    try {
                        if (object.has("title")) {
                            title = object.optString("title");
                        }
                        if (object.has("eTaskList")) {
                            JSONArray eTaskList = object.getJSONArray("eTaskList");
                            if (eTaskList != null && eTaskList.length() > 0) {
                                for (int i = 0; i < eTaskList.length(); i++) {
                                    dataList.add(GsonUtils.parseJSON(eTaskList.getJSONObject(i).toString(), TaskBean.ETaskListBean.class));
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // An absent or empty eTaskList gives an empty list, and the title defaults to "".
                platformCallback.onBlackTask(dataList,title);
            }
        });
    }

    //签到
    public void sign() {
        // Sends no parameters, so the server must identify the user in some other way.
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.SIGN_IN, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                int signNum = 0;
                int bonus = 0;
                int bean = 0;
                if (object != null) {
                    try {
                        // All three fields must be present. Otherwise the sign-in is still
                        // reported as a success with zeros, for example {"signNum":3,"bonus":5}
                        // gives onSign(true,0,0,0).
                        if (object.has("signNum") && object.has("bonus") && object.has("bean")) {
                            signNum = object.getInt("signNum");
                            bonus = object.getInt("bonus");
                            bean = object.getInt("bean");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // getInt throws on a non-numeric field, so values read before that field are kept.
                // For example, a non-numeric "bonus" reports signNum as read, with bonus 0 and
                // bean 0.
                platformCallback.onSign(true, signNum, bonus, bean);
            }

            @Override
            public void onErrorMsg(int status, String message) {
                // Status 11000 shows a fixed message, and any other status shows the server's
                // message. Both report a failure with zeros.
                if (status == 11000) {
                    ToastUtil.showToast("签到失败");
                } else {
                    ToastUtil.showToast(message);
                }
                platformCallback.onSign(false, 0, 0, 0);
            }
        });
    }

    //兑换
    public void getChangeMoey() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.CHANGEMONEY, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                int lastBean = 0;
                if (object != null) {

                    try {
                        if (object.has("lastBean")) {
                            lastBean = object.getInt("lastBean");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reports 0 when lastBean is absent or its reply is null.
                platformCallback.onChangeMoney(lastBean);
            }

            @Override
            public void onErrorMsg(int status, String message) {
                // Errors are only shown as a toast. onChangeMoney is not called in this case.
                if (status == 11000) {
                    ToastUtil.showToast("兑换失败");
                } else {
                    ToastUtil.showToast(message);
                }

            }
        });
    }

    //获取分享成功人数
    public void getPersonNum() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.SHARE_NUM, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                // The callback runs only when "count" is present. A null reply or a missing field
                // produces no call, and a non-numeric count gives 0 from optInt.
                if (object != null) {
                    if (object.has("count")) {
                        int count  = object.optInt("count");
                        platformCallback.onShareNum(count);
                    }
                }

            }
        });
    }

    //获取兑换
    public void getExchange() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.GET_GOODS, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                List<GoodsBean.ListBean> dataList = new ArrayList<>();
                if (object != null) {
                    try {
                        if (object.has("list")) {
                            JSONArray data = object.getJSONArray("list");
                            if (data != null && data.length() > 0) {
                                // The whole array is converted in a single Gson call instead of
                                // element by element.
                                List<GoodsBean.ListBean> goods = GsonUtils.jsonToArrayList(data.toString(), GoodsBean.ListBean.class);
                                Log.e(TAG, "onDataFine: "+goods.size() );
                                dataList.addAll(goods);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                    // A null reply or a missing or empty list still reports an empty list.
                    platformCallback.onExchange(dataList);
            }
        });
    }

    //获取签到任务
    public void getSignTask(){
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.SIGNTASK, params, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject object) {
                String content = "";
                String condition = "";
                String reward = "";
                List<SignTaskBean> dataList = new ArrayList<>();
                if (object != null) {
                    try {
                        if (object.has("eTaskList")) {
                            JSONArray eTaskList = object.getJSONArray("eTaskList");
                            if (eTaskList != null && eTaskList.length() > 0) {
                                // content, condition and reward are overwritten on every pass, so
                                // the values from the last entry are reported. For example,
                                // rewards "5" then "10" give "10".
                                for (int i = 0; i <eTaskList.length(); i++) {
                                    JSONObject jsonObject = eTaskList.getJSONObject(i);
                                    content=jsonObject.optString("content");
                                    condition = jsonObject.optString("condition");
                                    Log.e(TAG, "内容是" + content + condition);
                                    reward = jsonObject.optString("reward");
                                }
                                // The full array is also parsed into beans, so dataList holds
                                // every entry, while the three strings come from the last entry
                                // only.
                                List<SignTaskBean> list = GsonUtils.jsonToArrayList(eTaskList.toString(), SignTaskBean.class);
                                Log.e(TAG, "数据是" + list.size());
                                dataList.addAll(list);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                platformCallback.onSignTask(dataList,content,condition,reward);
            }
        });
    }

    /**
     * Must be called before any request's reply comes back.
     */
    public void setCallback(PlatformCallback callback) {
        this.platformCallback = callback;
    }
}
