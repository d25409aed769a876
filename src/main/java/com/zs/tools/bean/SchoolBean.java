/*
 * Read-only school entry: a numeric id and its name.
 */
package com.zs.tools.bean;

public class SchoolBean {
    private int id;
    private String schoolName;

    public int getId() {
        return id;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
