/*
 * One play source as plain serializable fields: the line's display name in player_info, the
 * episode list in urls, and selected as a flag kept alongside them.
 */
package cn.dorrivio.vod.bean;

import java.io.Serializable;
import java.util.List;

/** A play source of a film: its line (player_info.show) and its episodes' names and urls. */
public class PlayFromBean implements Serializable {
    /**
     * The nested types are Serializable too, so the whole source can be put into an Intent or
     * Bundle.
     */
    public PlayerInfo player_info;
    public List<UrlBean> urls;
    public boolean selected;

    public PlayerInfo getPlayer_info() {
        return player_info;
    }

    public List<UrlBean> getUrls() {
        return urls;
    }

    public boolean isSelected() {
        return selected;
    }

    public static class PlayerInfo implements Serializable {
        public String show;

        public String getShow() {
            return show;
        }
    }

    public static class UrlBean implements Serializable {
        public String name;
        public String url;

        public String getName() {
            return name;
        }
    }
}
