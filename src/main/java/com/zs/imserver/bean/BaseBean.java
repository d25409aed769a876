/*
 * Carries one IM message as four fields. As a Parcelable it can be put into an Intent or Bundle
 * and rebuilt through CREATOR.
 */
package com.zs.imserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message from the IM server: the raw text and the fields parsed from it.
 */
public class BaseBean implements Parcelable {
    private String msg;
    private String messageType;
    private String data;
    private int code;

    public BaseBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: msg, messageType, data, then code.
     * Changing one side without the other shifts every field.
     */
    private BaseBean(Parcel in) {
        msg = in.readString();
        messageType = in.readString();
        data = in.readString();
        code = in.readInt();
    }

    public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
        @Override
        public BaseBean createFromParcel(Parcel in) {
            return new BaseBean(in);
        }

        @Override
        public BaseBean[] newArray(int size) {
            return new BaseBean[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(messageType);
        dest.writeString(data);
        dest.writeInt(code);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
