package app.video.m3u8.bean;

import app.device.NumberParser;

/** An episode of the current source: its number (from its name), url and whether it is downloading. */
public class TsBean {
    public final String name;
    public final String url;
    public final int number;
    public boolean downloading;

    public TsBean(String name, String url) {
        this.name = name;
        this.url = url;
        this.number = NumberParser.parseLeadingInt(name);
    }
}
