package cn.dorrivio.vod.bean;

import java.io.Serializable;
import java.util.List;

/** A film as the list endpoint gives it; the detail endpoint adds its play sources and hot comments. */
public class VodBean implements Serializable {
    public int vod_id;
    public int type_id;
    public String vod_name;
    public String vod_pic;
    public String vod_remarks;
    public String vod_score;
    public List<PlayFromBean> vod_play_list;
    public List<CommentBean> hot_comments;
}
