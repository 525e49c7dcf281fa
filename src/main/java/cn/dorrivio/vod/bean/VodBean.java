package cn.dorrivio.vod.bean;

import java.io.Serializable;

/** A film as the list endpoint gives it. */
public class VodBean implements Serializable {
    public int vod_id;
    public int type_id;
    public String vod_name;
    public String vod_pic;
    public String vod_remarks;
    public String vod_score;
}
