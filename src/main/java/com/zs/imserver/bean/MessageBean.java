package com.zs.imserver.bean;

/**
 * A TIM message envelope with its custom payload text.
 */
public class MessageBean extends BaseMessageChat {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
