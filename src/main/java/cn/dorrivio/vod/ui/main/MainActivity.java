/*
 * Hosts the two main tabs in one container. A tab fragment is created and added on its first
 * visit. Each later switch hides the current tab and shows the chosen one in a single transaction.
 */
package cn.dorrivio.vod.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ui.home.FilmLibraryFragment;

/**
 * The launcher: its main tabs are fragments that it hides and shows, so each keeps its state.
 */
public class MainActivity extends AppCompatActivity {
    private final Fragment[] tabs = new Fragment[2];
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup bar = findViewById(R.id.main_tabs);
        // Each child of the bar opens the tab of the same index, so the bar's child order must
        // match createTab.
        for (int i = 0; i < bar.getChildCount(); i++) {
            final int index = i;
            bar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
    }

    private Fragment createTab(int index) {
        return index == 0 ? FilmLibraryFragment.newInstance() : new MineFragment();
    }

    public void showTab(int index) {
        // Choosing the tab already shown does nothing.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) transaction.hide(tabs[current]);
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            transaction.add(R.id.main_container, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        // commitNow applies the change before the bar is updated and current is set.
        transaction.commitNow();
        ViewGroup bar = findViewById(R.id.main_tabs);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(i == index);
        }
        current = index;
    }
}
