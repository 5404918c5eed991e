/*
 * Holds an identifier and one comma-separated string of image paths.
 */
package com.lannetix.liuliu.beans;

/** 景点图片（imagesUrl 为逗号分隔的图片路径） */
public class Images {

    private String sid;
    private String imagesUrl;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Returns the joined string as is; splitting it into paths is left to callers.
     */
    public String getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

}
