/*
 * Builds the film library's tabs from a list of filter options. Each page is a new
 * FilmListFragment given the option's value, the page position and the category, and each tab is
 * titled with the option's name. The adapter holds the caller's list itself, so that list's order
 * and size set the pages.
 */
package video.player.app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import cn.dorrivio.vod.bean.TypeBean;
import cn.dorrivio.vod.ui.home.FilmListFragment;
import video.player.app.ui.filter.FilterOption;

/** The film library's pages: one FilmListFragment per extended type, titled with its name. */
public class FilmPagerAdapter extends FragmentPagerAdapter {
    private final List<FilterOption> types;
    private final TypeBean typeBean;

    public FilmPagerAdapter(FragmentManager fm, List<FilterOption> types, TypeBean typeBean) {
        super(fm);
        this.types = types;
        this.typeBean = typeBean;
    }

    @Override
    public Fragment getItem(int position) {
        return FilmListFragment.newInstance(types.get(position).getValue(), position, typeBean);
    }

    @Override
    public int getCount() {
        // The page count follows the list; if the list changes size, the adapter must be told or
        // the pager and the list fall out of step.
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getName();
    }
}
