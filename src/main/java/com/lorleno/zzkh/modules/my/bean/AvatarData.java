/*
 * Holds a single fileUrl string, exposed only through its getter.
 */
package com.lorleno.zzkh.modules.my.bean;

public class AvatarData {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

}
