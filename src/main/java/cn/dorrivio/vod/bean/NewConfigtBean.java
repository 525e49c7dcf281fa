package cn.dorrivio.vod.bean;

import java.util.List;

/** The remote config: the download url replacements (a JSON object as text) and the categories. */
public class NewConfigtBean {
    public String dl;
    public List<TypeBean> types;
}
