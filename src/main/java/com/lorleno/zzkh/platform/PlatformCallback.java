/*
 * Bundles the result hooks passed to PlatformHelp.setCallback, as RuleActivity does with its inner
 * MyCallback. Every method has an empty body, so a subclass overrides only the results it handles
 * and ignores the rest. The hooks carry either lists of beans or a numeric result type together
 * with a message, room number or rule.
 */
package com.lorleno.zzkh.platform;

import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.games.bean.NotifyBean;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.platform.bean.CardBean;
import com.lorleno.zzkh.platform.bean.GoodsPeasBean;
import com.zs.tools.bean.GoodsBean;
import com.zs.tools.bean.IndexBean;
import com.zs.tools.bean.SignTaskBean;
import com.zs.tools.bean.TaskBean;
import com.zs.tools.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract but with no abstract methods: it cannot be instantiated directly, yet a subclass has
 * nothing it must override.
 */
public abstract class PlatformCallback {
    public void onBanner(ArrayList<BannerBean> list) {
    }

    public void onExchange(List<GoodsBean.ListBean> list) {
    }

    public void onExchangePeasList(ArrayList<Integer> list) {
    }

    public void onPayCardList(ArrayList<CardBean> list) {
    }

    public void onSquareList(boolean isLastpage, ArrayList<UserBean> list, String action, String userId) {
    }

    public void onRules(List<RuleBean> ruleBean) {
    }

    public void onUserInfo(boolean isRefresh, UserBean bean) {
    }

    public void onLoopBean(ArrayList<NotifyBean> list) {
    }

    public void onLoop(ArrayList<String> list) {
    }

    public void onChangeMoney(int balance) {
    }

    public void onIndex(ArrayList<IndexBean> list) {
    }

    public void onGoodsPeasList(ArrayList<GoodsPeasBean> list) {
    }

    public void onPhoneCode(int type, String msg, String phone, int time) {
    }

    public void onSign(boolean type, int count, int msg, int reward) {
    }

    public void onZixing(String msg) {
    }

    public void onSignTask(List<SignTaskBean> list, String isMax, String forwardUrl, String appForward) {
    }

    public void onTask(List<TaskBean.ETaskListBean> list, String type, TaskBean.ETaskListBean yellowTask, String activeValue) {
    }

    public void onBlackTask(List<TaskBean.ETaskListBean> list, String type) {
    }

    public void onAgentInfo(int type, String msg) {
    }

    public void onAgentInsert(int type, String msg) {
    }

    public void onMyAgentCount(String num) {
    }

    public void onFriends(int type, ArrayList<UserBean> lisrt) {
    }

    public void onAdoptFriends(int type, String msg) {
    }

    public void onDrawmoneyApply(int type, String msg) {
    }

    public void onConversionPeas(int type, String msg) {
    }

    public void onIndexs(List<IndexBean> list) {
    }

    public void onShare(int numDeposit, String forwardUrl) {

    }

    public void onShareNum(int num) {
    }

    /**
     * RuleActivity treats this as a successful room creation and opens GameReadyActivity with
     * match type TYPE_CREATE; unlike the two hooks below, it carries no result type.
     */
    public void onAddMatch(String number, long time, RuleBean ruleBean) {
    }

    /**
     * In RuleActivity a type of 10000 with a non-null rule means the join succeeded; other values
     * such as 13004, 13005, 13006 and 13017 pick an error text.
     */
    public void onAddMatchNum(int type, String number, RuleBean ruleBean) {
    }

    /**
     * Reports a room lookup by number; RuleActivity applies the same 10000 success check and, on
     * success, shows the join dialog before calling addMatchNum.
     */
    public void onSearchMatch(int type, String number, RuleBean ruleBean) {
    }

    public void onReMatch(String number, RuleBean ruleBean) {


    }

}
