/*
 * Serializable holder for the "version" object of the init response, which UpdateHelper fills with
 * Gson by matching JSON keys to these field names, so renaming a field changes which key it reads.
 */
package com.lorleno.zzkh.apkupdate;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    /*
    更新结束时间
     */
    private long updateEnd;
    /**
     * Start and end are longs; Gson leaves a field at 0 when its key is missing from the JSON, so
     * a zero here means the server sent no value.
     */
    private long updateStart;
    private String dataUrl;
    private String socketUrl;
    private String nextVersion;

    public String getNextVersion() {
        return nextVersion;
    }

    public void setNextVersion(String nextVersion) {
        this.nextVersion = nextVersion;
    }



    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    /**
     * Declared between accessors, which Gson and Java serialization ignore; only the field name
     * and type matter for mapping.
     */
    private String curVersion;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The int fields type, haveTo and updating also stay 0 when absent, so callers cannot tell a
     * sent 0 from a missing key.
     */
    private int type;
    private String description;
    private String appUrl;
    private int haveTo;
    /**
     * Read through getUpdating and written through setUpdating; like the other fields, Gson sets
     * it directly without calling the setter.
     */
    private int updating;

    public int getUpdating() {
        return updating;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getHaveTo() {
        return haveTo;
    }

    public void setHaveTo(int haveTo) {
        this.haveTo = haveTo;
    }


    public long getUpdateEnd() {
        return updateEnd;
    }

    public void setUpdateEnd(long updateEnd) {
        this.updateEnd = updateEnd;
    }

    public long getUpdateStart() {
        return updateStart;
    }

    public void setUpdateStart(long updateStart) {
        this.updateStart = updateStart;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }


    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
