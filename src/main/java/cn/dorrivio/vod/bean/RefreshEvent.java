package cn.dorrivio.vod.bean;

/** A filter option was chosen: the lists reload from page 1 with the child option at position. */
public class RefreshEvent {
    public int position;

    public RefreshEvent(int position) {
        this.position = position;
    }
}
