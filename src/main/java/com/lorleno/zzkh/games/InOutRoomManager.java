package com.lorleno.zzkh.games;

import android.text.TextUtils;

import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.RuleBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one room's seating for the whole process. Left seats use keys 1..leftNum and right seats
 * use keys leftNum+1..leftNum+rightNum, so a seat number is unique across both maps.
 */
public class InOutRoomManager {

    private static volatile InOutRoomManager instance;


    /**
     * Double-checked locking. Because instance is volatile, another thread never sees a half-built
     * manager.
     */
    public static InOutRoomManager getInstace(){
        if (instance==null){
            synchronized (InOutRoomManager.class){
                if (instance==null){
                    instance=new InOutRoomManager();
                }
            }
        }
        return instance;
    }
    private InOutRoomManager(){
        leftTream=new HashMap<>();
        rightTrean=new HashMap<>();
    }

    private HashMap<Integer,Member> leftTream=null;
    private HashMap<Integer,Member> rightTrean=null;

    private String roomNum="0";

    private int leftNum;
    private int rightNum;

    private boolean isLeft = false;

    private RuleBean ruleBean;

    private Member homeMember=null;

    /**
     * Sets seats to null but keeps their keys, so the seat layout stays in place for isFull and
     * getLeftList.
     */
    public void clearRoom(){
        for (int i=1;i<=leftTream.size();i++){
            leftTream.put(i,null);
        }
        for (int i=(leftNum+1);i<=(leftNum+rightNum);i++){
            rightTrean.put(i,null);
        }

    }


    public Member getHomeMember() {
        return homeMember;
    }

    /**
     * Walks keys 1..leftNum in order, so the list follows seat order. Seats that are missing or
     * empty are skipped.
     */
    public ArrayList<Member> getLeftList() {
        ArrayList<Member> list = new ArrayList<>();
        if (leftTream != null) {
            for (int i=1;i<=leftNum;i++){
                if (leftTream.containsKey(i))
                    if (leftTream.get(i)!=null)
                    list.add(leftTream.get(i));
            }

        }
        return list;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public HashMap<Integer, Member> getLeftTream() {
        if (leftTream == null) {
            leftTream = new HashMap<>();
        }
        return leftTream;
    }

    /**
     * The order follows HashMap key iteration, not seat number. Empty seats are skipped.
     */
    public ArrayList<Member> getRightList() {
        ArrayList<Member> list = new ArrayList<>();
        if (rightTrean != null) {
            for (Integer key : rightTrean.keySet()) {
                Member value = rightTrean.get(key);
                if (value != null) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    public int getRightNum() {
        return rightNum;
    }

    public HashMap<Integer, Member> getRightTrean() {
        if (rightTrean == null) {
            rightTrean = new HashMap<>();
        }
        return rightTrean;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public RuleBean getRuleBean() {
        if (ruleBean==null){
            ruleBean=new RuleBean();
        }
        return ruleBean;
    }

    /**
     * Every seat is seeded with a null member, so a seat can exist while still being empty.
     */
    public void initRoom(int leftNum,int rightNum,String roomNum,RuleBean ruleBean){

        this.roomNum=roomNum;
        this.leftNum=leftNum;
        this.rightNum=rightNum;
        this.ruleBean=ruleBean;

        if (leftTream==null){
            leftTream=new HashMap<>();
        }

        if (rightTrean==null){
            rightTrean=new HashMap<>();
        }



        for (int i = 1; i <= leftNum; i++) {
            leftTream.put(i,null);
        }

        // Right keys are offset by leftNum. For example, leftNum=3 and rightNum=2 give keys 4 and
        // 5.
        for (int i = 1; i <= rightNum; i++) {
            rightTrean.put(leftNum+i,null);
        }


    }

    /**
     * True only when every seat on both sides holds a member. With both counts at 0 it returns
     * true, as long as both maps exist.
     */
    public boolean isFull(){

        if(rightTrean==null){
            return false;
        }
        for (int i=1;i<=rightNum;i++){
            if (!rightTrean.containsKey(leftNum+i)){
                return false;
            }
            if (rightTrean.get(leftNum+i)==null){
                return false;
            }
        }

        if (leftTream==null){
            return false;
        }

        for (int i=1;i<=leftNum;i++){
            if (!leftTream.containsKey(i)){
                return false;
            }
            if (leftTream.get(i)==null){
                return false;
            }
        }
        return true;
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * Only left seats are scanned. A member found on the left returns isLeft; a member not found
     * returns !isLeft.
     */
    public boolean isSelfTeam(String unionid){
        for (int i=1;i<=leftTream.size();i++){
            if (leftTream.get(i)!=null){
                if (TextUtils.equals(unionid,leftTream.get(i).getUnionId())){
                    if (isLeft){
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        }
        if (isLeft){
            return false;
        }
        return true;
    }

    /**
     * Removes the seat keys themselves. leftNum, rightNum and isLeft keep their values.
     */
    public void quitRoom(){
        leftTream.clear();
        rightTrean.clear();
        roomNum="0";
        ruleBean=null;
        homeMember=null;
    }

    /**
     * The home member always takes left seat 1.
     */
    public void setHomeMember(Member homeMember) {
        this.homeMember = homeMember;
        leftTream.put(1,homeMember);
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setRuleBean(RuleBean ruleBean) {
        this.ruleBean = ruleBean;
    }
}
