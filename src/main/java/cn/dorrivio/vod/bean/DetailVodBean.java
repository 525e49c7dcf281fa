package cn.dorrivio.vod.bean;

/** The detail endpoint's answer: code 1 and the film, or an error message. */
public class DetailVodBean<T> {
    public int code;
    public String msg;
    public T data;
}
