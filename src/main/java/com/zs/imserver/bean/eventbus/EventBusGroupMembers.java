/*
 * Carries one list of MessageUser members through a plain getter and setter, which keep the list
 * reference as given.
 */
package com.zs.imserver.bean.eventbus;

import com.zs.imserver.bean.MessageUser;

import java.util.List;

public class EventBusGroupMembers {

    private List<MessageUser> members;

    public List<MessageUser> getMembers() {
        return members;
    }

    public void setMembers(List<MessageUser> members) {
        this.members = members;
    }

}
