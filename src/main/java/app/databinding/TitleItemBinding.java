/*
 * Binds the title_item layout, one title text looked up once, so an adapter can set a heading row
 * through the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** The views of layout title_item, bound as a generated view binding would. */
public final class TitleItemBinding {
    private final View rootView;
    public final TextView titleText;

    private TitleItemBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.title_text);
    }

    public View getRoot() {
        return rootView;
    }

    public static TitleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the next line adds it to parent only on request.
        View root = inflater.inflate(R.layout.title_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new TitleItemBinding(root);
    }
}
