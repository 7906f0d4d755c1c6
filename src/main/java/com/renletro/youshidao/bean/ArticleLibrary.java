/*
 * Builds a library document from a JSON object, copying each present key into a string field and
 * turning is_buy into a boolean. The nested attach_info object becomes an AttachInfo that is not
 * null after parsing: the field starts with an empty one, and the constructor replaces it with one
 * built from attach_info, which is empty again when that key is absent.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A document of the document library (also the source of a document order). is_buy is 1 when
 * the user has exchanged it; attach is the file's url and attach_info its file data. A null object
 * leaves everything unset.
 */
public class ArticleLibrary implements Serializable {
    private static final long serialVersionUID = 1L;
    private String doc_id;
    private String title;
    private String cover;
    private String attach;
    private String price;
    /**
     * False unless is_buy is present and reads as 1.
     */
    private boolean buy;
    private String down_nums;
    private String axchange_num;
    private String ctime;
    /**
     * Starts as an empty AttachInfo so the getter does not return null, even when the constructor
     * returns early on a null object.
     */
    private AttachInfo articleLibraryAttachInfo = new AttachInfo(null);

    public ArticleLibrary(JSONObject json) {
        if (json == null) {
            // A null object returns here with every string null, buy false and the empty
            // AttachInfo from the field initializer.
            return;
        }
        if (json.has("doc_id")) {
            doc_id = json.optString("doc_id");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        if (json.has("cover")) {
            cover = json.optString("cover");
        }
        if (json.has("attach")) {
            attach = json.optString("attach");
        }
        if (json.has("price")) {
            price = json.optString("price");
        }
        if (json.has("is_buy")) {
            // optInt reads numbers or numeric strings, so both 1 and "1" mark it bought; 0, "0" or
            // a non-numeric value give false.
            buy = json.optInt("is_buy") == 1;
        }
        if (json.has("down_nums")) {
            down_nums = json.optString("down_nums");
        }
        // The key is read exactly as axchange_num; changing the spelling here would stop the field
        // from being filled.
        if (json.has("axchange_num")) {
            axchange_num = json.optString("axchange_num");
        }
        if (json.has("ctime")) {
            ctime = json.optString("ctime");
        }
        // optJSONObject gives null when attach_info is absent or not an object, and
        // AttachInfo(null) then leaves extension null.
        articleLibraryAttachInfo = new AttachInfo(json.optJSONObject("attach_info"));
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getDown_nums() {
        return down_nums;
    }

    public void setDown_nums(String down_nums) {
        this.down_nums = down_nums;
    }

    public String getAxchange_num() {
        return axchange_num;
    }

    public void setAxchange_num(String axchange_num) {
        this.axchange_num = axchange_num;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public AttachInfo getArticleLibraryAttachInfo() {
        return articleLibraryAttachInfo;
    }

    public void setArticleLibraryAttachInfo(AttachInfo articleLibraryAttachInfo) {
        this.articleLibraryAttachInfo = articleLibraryAttachInfo;
    }

    /**
     * The document file's data: its extension (e.g. "pdf"), null when unknown.
     */
    public static class AttachInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String extension;

        public AttachInfo(JSONObject json) {
            // Checks json for null first, so both a missing attach_info and the field initializer
            // build an AttachInfo with extension null.
            if (json != null && json.has("extension")) {
                extension = json.optString("extension");
            }
        }

        /**
         * Null when no extension was sent, so a caller comparing it with a value such as "pdf"
         * must allow for null.
         */
        public String getExtension() {
            return extension;
        }
    }
}
