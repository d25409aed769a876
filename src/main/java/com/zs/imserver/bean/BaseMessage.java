/*
 * Message holding an id and text content that is equal to and hashes like another only by id, and
 * that Android can pass between components as a Parcelable. The Parcel constructor reads the
 * fields in the order writeToParcel writes them.
 */
package com.zs.imserver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMessage implements Parcelable {

    private static final String TAG = BaseMessage.class.getSimpleName();
    private String mId;
    private String mMessageContent;

    /**
     * Every content-only message gets the same fixed placeholder id, so any two of them compare
     * equal and share a hash code.
     */
    public BaseMessage(String content) {
        this("discard id", content);
    }

    public BaseMessage(String id, String content) {
        mId = id;
        mMessageContent = content;
    }


    @Override
    public int hashCode() {
        return mId.hashCode();
    }
    /**
     * Agrees with hashCode: two messages with equal ids are equal even when their content differs.
     */
    @Override
    public boolean equals(Object o) {
        return o == this
                || o instanceof BaseMessage
                && mId.equals(((BaseMessage) o).getId());
    }

    public String getId() {
        return mId;
    }

    public String getMessageContent() {
        return mMessageContent;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMessageContent(String messageContent) {
        mMessageContent = messageContent;
    }

    @Override
    public String toString() {
        return mMessageContent;
    }


    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {

        @Override
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }

    };

    /**
     * Reads id and then content, the order writeToParcel writes them; changing the order on one
     * side only would swap the two fields on arrival.
     */
    private BaseMessage(Parcel source) {
        mId = source.readString();
        mMessageContent = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mMessageContent);
    }
}
