package com.lorleno.zzkh.games.helper;

import com.lorleno.zzkh.games.bean.AnswerBean;
import com.lorleno.zzkh.games.bean.Bonus;
import com.lorleno.zzkh.games.bean.GameResult;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.QuestionBean;
import com.lorleno.zzkh.games.bean.SaveBean;
import com.lorleno.zzkh.games.bean.ShareBean;

/**
 * Every callback has a default body, so a subclass overrides only the events it uses. Defaults
 * that call onUnhandled() route unhandled events there; onJoin, onStart, onGame, onLoadingStart,
 * onDoNot and onShare stay silent instead. GameReceiveHelper, in the same package, can call the
 * protected ones as well.
 */
public abstract class GameReadListener {

    /**
     * 有人加入
     *
     * @param countdown 倒计时
     */
    protected void onJoin(int countdown) {
    }

    /**
     * 开始
     *
     * @param countdown 倒计时
     */
    protected void onStart(int countdown) {
    }

    /**
     * 即将开始
     */
    protected void onGame() {
    }

    /**
     * 答题加载开始
     *
     * @param countdown 倒计时
     */
    protected void onLoadingStart(int countdown) {
    }

    /**
     * 答题加载结束
     */
    protected void onLoadingEnd() {
        onUnhandled();
    }

    /**
     * 接收题目
     *
     * @param bean 题目
     */
    public void onGetQuestion(QuestionBean bean) {
        onUnhandled();
    }

    /**
     * 选择答案之后
     *
     * @param bean 作答的成员
     */
    public void onSelect(Member bean) {
        onUnhandled();
    }

    /**
     * 对方人员选择答案之后
     *
     * @param bean 对方人员
     */
    public void onOppositeSelect(Member bean) {
        onUnhandled();
    }

    /**
     * 接收答案
     * @param bean 答案
     */
    public void onGetAnswer(AnswerBean bean) {
        onUnhandled();
    }

    /**
     * 等待公布答案
     */
    public void onDoNot() {
    }

    /**
     * 保存
     *
     * @param bean 保存信息
     */
    protected void onSave(SaveBean bean) {
        onUnhandled();
    }

    /**
     * 分享
     *
     * @param bean 分享信息
     */
    protected void onShare(ShareBean bean) {
    }

    /**
     * 等待保存
     *
     * @param countdown 倒计时
     */
    public void onWaitSave(int countdown) {
        onUnhandled();
    }

    /**
     * 等待支付道具
     *
     * @param countdown 倒计时
     */
    protected void onWaitPay(int countdown) {
        onUnhandled();
    }

    /**
     * 等待对方支付
     *
     * @param countdown 倒计时
     */
    public void onWaitOppositePay(int countdown) {
        onUnhandled();
    }

    /**
     * 支付
     */
    protected void onPay(double wallet, String wxPay, int blackCard) {
        onUnhandled();
    }

    /**
     * 复活成功
     *
     * @param countdown 倒计时
     */
    protected void onRsSuccess(int countdown, String nickName, String avatar, String isWin) {
        onUnhandled();
    }


    /**
     * 复活失败
     */
    protected void onRsFail(int countdown, boolean oppoRsSuccess) {
        onUnhandled();
    }

    /**
     * 对方复活成功，附对方头像
     */
    public void onOppoRsSuccess(int countdown, String url) {
        onUnhandled();
    }

    /**
     * 淘汰奖励
     *
     * @param bonus 奖励金
     */
    public void onBonus(Bonus bonus, int countdown) {
        onUnhandled();
    }

    /**
     * 广播
     *
     * @param info 广播内容
     */
    public void onBroadcast(String info) {
        onUnhandled();
    }

    /**
     * Receives the countdown of a "lastQuestion" message, 0 when the field is absent.
     */
    public void onLastQuestion(int countdown) {
        onUnhandled();
    }


    /**
     * 游戏结束
     */
    protected void onGameResult(GameResult result) {
        onUnhandled();
    }

    /**
     * 全部淘汰
     *
     * @param countdown
     */
    public void onAllDead(int countdown) {
        onUnhandled();
    }


    protected void onStateChanged(int state) {
    }

    /**
     * Shared hook for events a subclass did not override; does nothing unless overridden.
     */
    protected void onUnhandled() {
    }

}
