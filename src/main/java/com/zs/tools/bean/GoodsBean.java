package com.zs.tools.bean;

/** Goods reply; the entries of its "list" are parsed as ListBean. */
public class GoodsBean {

    public static class ListBean {
        private String img;
        private String name;
        private int point;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getPoint() {
            return point;
        }
    }
}
