package cn.dorrivio.vod.bean;

/** The config endpoint's answer. */
public class ConfigBean {
    public int code;
    public NewConfigtBean data;
}
