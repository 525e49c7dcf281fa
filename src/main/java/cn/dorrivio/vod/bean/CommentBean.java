package cn.dorrivio.vod.bean;

/** A hot comment: user, text, time in seconds and the user's picture path. */
public class CommentBean {
    public String comment_name;
    public String comment_content;
    public long comment_time;
    public String user_portrait;

    public String getComment_name() {
        return comment_name;
    }

    public String getComment_content() {
        return comment_content;
    }

    public long getComment_time() {
        return comment_time;
    }

    public String getUser_portrait() {
        return user_portrait;
    }
}
