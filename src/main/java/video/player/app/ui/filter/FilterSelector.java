/*
 * Holds one filter's options and the option chosen from them. The options start as an empty list,
 * and getSelected returns null until setSelected is called; setSelected does not check that the
 * option is in the list.
 */
package video.player.app.ui.filter;

import java.util.ArrayList;
import java.util.List;

/** A list filter: its options and the one selected. */
public class FilterSelector {
    private List<FilterOption> options = new ArrayList<>();
    private FilterOption selected;

    public List<FilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<FilterOption> options) {
        this.options = options;
    }

    public FilterOption getSelected() {
        return selected;
    }

    public void setSelected(FilterOption selected) {
        this.selected = selected;
    }
}
