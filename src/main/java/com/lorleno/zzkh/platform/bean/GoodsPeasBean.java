package com.lorleno.zzkh.platform.bean;

import com.zs.tools.bean.GoodsBean;

/**
 * A GET_GOODS entry (img, name, point) with the id sent to conversionPeas and the card count.
 */
public class GoodsPeasBean extends GoodsBean.ListBean {
    private int id;
    private int num;

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }
}
