/*
 * Plain holder filled by Gson from JSON keys named like its four fields; a getter returns null
 * when its key was absent.
 */
package com.lorleno.zzkh.games.bean;

/**
 * The "shareVo" of SHARE_MATCH (Gson).
 */
public class ShareBean {
    private String thumb;
    private String webpageUrl;
    private String title;
    private String description;

    public String getThumb() {
        return thumb;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
