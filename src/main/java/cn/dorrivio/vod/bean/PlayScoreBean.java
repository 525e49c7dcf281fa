package cn.dorrivio.vod.bean;

/**
 * A watch record: the film, its type, the episode last played (its label and index), the fraction
 * watched and when. In the history list a title row (isTitle) carries only its title.
 */
public class PlayScoreBean {
    public boolean isTitle;
    public String title;
    public transient boolean isSelect;
    public int vodId;
    public String vodName;
    public String vodImgUrl;
    public int typeId;
    public String vodSelectedWorks;
    public int episode;
    public float percentage;
    public long time;

    public int getTypeId() {
        return typeId;
    }

    public String getVodName() {
        return vodName;
    }

    public String getVodSelectedWorks() {
        return vodSelectedWorks;
    }

    public float getPercentage() {
        return percentage;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getVodImgUrl() {
        return vodImgUrl;
    }
}
