/*
 * Base for the main screen fragments. Each time the view is created, it inflates the subclass's
 * layout and binds its views. When the view is destroyed, it unbinds them.
 */
package cn.dorrivio.vod.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen fragment: inflates getLayoutId() and binds its views with ButterKnife until the view is
 * destroyed.
 */
public abstract class BaseMainFragment extends Fragment {
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public Activity getHostActivity() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make a second call, or a call with nothing bound, do
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
