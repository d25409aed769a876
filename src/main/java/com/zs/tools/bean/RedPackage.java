/*
 * Read-only red package entry; money is a boxed Double, so it stays null when never set.
 */
package com.zs.tools.bean;

public class RedPackage {
    private int id;
    private String title;
    private Double money;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Double getMoney() {
        return money;
    }
}
