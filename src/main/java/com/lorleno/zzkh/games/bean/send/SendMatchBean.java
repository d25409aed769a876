/*
 * Extends BaseSendMsgBean with a single room number field and its accessors.
 */
package com.lorleno.zzkh.games.bean.send;

public class SendMatchBean extends BaseSendMsgBean {
   private String roomNum;//房间号

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }
}
