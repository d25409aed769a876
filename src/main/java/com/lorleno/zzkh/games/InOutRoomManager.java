/*
 * Holds the seat layout of the current room as one shared, lazily created instance: two maps from
 * seat number to Member, with left seats keyed 1..leftNum and right seats keyed
 * leftNum+1..leftNum+rightNum. initRoom sets the counts, room number and rules, and puts every
 * seat key in place with a null value. Seats are then filled through setHomeMember or by writing
 * into the maps that getLeftTeam and getRightTeam return. The list getters, isFull and isSelfTeam
 * read those maps. clearRoom empties seats but keeps their keys, while quitRoom removes every key.
 */
package com.lorleno.zzkh.games;

import android.text.TextUtils;

import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.RuleBean;

import java.util.ArrayList;
import java.util.HashMap;

public class InOutRoomManager {

    /**
     * Being volatile means a thread that reads a non-null value also sees the fully built object
     * made inside the lock.
     */
    private static volatile InOutRoomManager instance;


    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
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
        leftTeam=new HashMap<>();
        rightTeam=new HashMap<>();
    }

    /**
     * Field initializers run before the constructor body, so these null values are replaced at
     * once and both maps start out non-null.
     */
    private HashMap<Integer,Member> leftTeam=null;
    private HashMap<Integer,Member> rightTeam=null;

    private String roomNum="0";

    private int leftNum;
    private int rightNum;

    /**
     * Set only by setLeft. isSelfTeam uses it to decide whether the left team or the right team
     * counts as the caller's own.
     */
    private boolean isLeft = false;

    private RuleBean ruleBean;

    private Member homeMember=null;

    /**
     * Seats become null but their keys stay, so isFull returns false and both list getters skip
     * the emptied seats. With leftNum 3 and rightNum 2, keys 1..3 and 4..5 are nulled. The left
     * loop's bound is the map's size, not leftNum.
     */
    public void clearRoom(){
        for (int i=1;i<=leftTeam.size();i++){
            leftTeam.put(i,null);
        }
        for (int i=(leftNum+1);i<=(leftNum+rightNum);i++){
            rightTeam.put(i,null);
        }

    }


    public Member getHomeMember() {
        return homeMember;
    }

    /**
     * Walks seats 1..leftNum in order and skips missing keys and empty seats. With seats 1 and 3
     * filled out of 3, the result is those two members, in seat order.
     */
    public ArrayList<Member> getLeftList() {
        ArrayList<Member> list = new ArrayList<>();
        if (leftTeam != null) {
            for (int i=1;i<=leftNum;i++){
                if (leftTeam.containsKey(i))
                    if (leftTeam.get(i)!=null)
                    list.add(leftTeam.get(i));
            }

        }
        return list;
    }

    public int getLeftNum() {
        return leftNum;
    }

    /**
     * Returns the live map, so a member put here is seen by every reader. Keys must follow the
     * left-seat numbering to be read back.
     */
    public HashMap<Integer, Member> getLeftTeam() {
        if (leftTeam == null) {
            leftTeam = new HashMap<>();
        }
        return leftTeam;
    }

    /**
     * Unlike getLeftList, this ignores rightNum and returns members in HashMap iteration order,
     * not by seat number.
     */
    public ArrayList<Member> getRightList() {
        ArrayList<Member> list = new ArrayList<>();
        if (rightTeam != null) {
            for (Integer key : rightTeam.keySet()) {
                Member value = rightTeam.get(key);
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

    public HashMap<Integer, Member> getRightTeam() {
        if (rightTeam == null) {
            rightTeam = new HashMap<>();
        }
        return rightTeam;
    }

    public String getRoomNum() {
        return roomNum;
    }

    /**
     * Never returns null. After quitRoom clears the rules, the next call creates a fresh default
     * RuleBean.
     */
    public RuleBean getRuleBean() {
        if (ruleBean==null){
            ruleBean=new RuleBean();
        }
        return ruleBean;
    }

    /**
     * Existing values under the new seat keys are overwritten with null. Keys left from an
     * earlier, larger room are not removed. With leftNum 2 and rightNum 3, the left keys are 1..2
     * and the right keys are 3..5.
     */
    public void initRoom(int leftNum,int rightNum,String roomNum,RuleBean ruleBean){

        this.roomNum=roomNum;
        this.leftNum=leftNum;
        this.rightNum=rightNum;
        this.ruleBean=ruleBean;

        if (leftTeam==null){
            leftTeam=new HashMap<>();
        }

        if (rightTeam==null){
            rightTeam=new HashMap<>();
        }



        for (int i = 1; i <= leftNum; i++) {
            leftTeam.put(i,null);
        }

        for (int i = 1; i <= rightNum; i++) {
            rightTeam.put(leftNum+i,null);
        }


    }

    /**
     * Returns true only when every seat from 1 to leftNum+rightNum holds a member. When both
     * counts are 0 the loops never run, so the result is true.
     */
    public boolean isFull(){

        if(rightTeam==null){
            return false;
        }
        for (int i=1;i<=rightNum;i++){
            if (!rightTeam.containsKey(leftNum+i)){
                return false;
            }
            if (rightTeam.get(leftNum+i)==null){
                return false;
            }
        }

        if (leftTeam==null){
            return false;
        }

        for (int i=1;i<=leftNum;i++){
            if (!leftTeam.containsKey(i)){
                return false;
            }
            if (leftTeam.get(i)==null){
                return false;
            }
        }
        return true;
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * Looks only at left seats 1..leftTeam.size(). A match there returns isLeft, and any other id
     * returns !isLeft. With isLeft true, a left member gives true and everyone else gives false.
     * TextUtils.equals also matches a null id against a member whose unionId is null.
     */
    public boolean isSelfTeam(String unionid){
        for (int i=1;i<=leftTeam.size();i++){
            if (leftTeam.get(i)!=null){
                if (TextUtils.equals(unionid,leftTeam.get(i).getUnionId())){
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
     * Seat keys, room number, rules and home member are reset. leftNum, rightNum and isLeft keep
     * their values, so with non-zero counts isFull returns false until initRoom runs again.
     */
    public void quitRoom(){
        leftTeam.clear();
        rightTeam.clear();
        roomNum="0";
        ruleBean=null;
        homeMember=null;
    }

    /**
     * Also seats the member at left seat 1, replacing whoever sat there.
     */
    public void setHomeMember(Member homeMember) {
        this.homeMember = homeMember;
        leftTeam.put(1,homeMember);
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    /**
     * Changes only the count, not the map keys. getLeftList, isFull and clearRoom's right-side
     * range use the new value from then on.
     */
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
