package com.renletro.youshidao.bean;

/**
 * A reply to one of the user's comments: the reply (comment_title), the comment replied to
 * (comment_content, HTML), when, who replied (comment_user) and to whom (to_user).
 */
public class OwnerComment {
    private int id;
    private int uid;
    private String comment_title;
    private String comment_content;
    private String ctime;
    private User comment_user;
    private User to_user;

    public OwnerComment(int id, int uid, String comment_title, String comment_content, String ctime,
                        User comment_user, User to_user) {
        this.id = id;
        this.uid = uid;
        this.comment_title = comment_title;
        this.comment_content = comment_content;
        this.ctime = ctime;
        this.comment_user = comment_user;
        this.to_user = to_user;
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getComment_title() {
        return comment_title;
    }

    public String getComment_content() {
        return comment_content;
    }

    public String getCtime() {
        return ctime;
    }

    public User getComment_user() {
        return comment_user;
    }

    public User getTo_user() {
        return to_user;
    }
}
