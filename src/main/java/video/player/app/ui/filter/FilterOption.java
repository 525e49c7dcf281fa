package video.player.app.ui.filter;

import java.io.Serializable;

/** One option of a list filter: the name shown and the value sent. */
public class FilterOption implements Serializable {
    private final String name;
    private final String value;

    public FilterOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
