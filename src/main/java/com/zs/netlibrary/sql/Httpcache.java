/*
 * LitePal model for one cached response, keyed by the request path held in content.
 */
package com.zs.netlibrary.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Httpcache extends LitePalSupport implements Serializable {

    /**
     * Row id; HttpSqlHelper.init deletes unlisted rows by this value.
     */
    private long id;

    //对应的文件
    @Column(nullable = false)
    private String content;
    //请求结果
    private String result;

    //对应的版本号
    private int version;

    //是否需要更新
    private boolean isUpdate;

    private int type;


    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    /**
     * Compared with the configured version in HttpSqlHelper.save, where a difference clears
     * result.
     */
    public int getVersion() {
        return version;
    }

    /**
     * True after init adds the row or changes its version, and false once saveData stores a body.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
