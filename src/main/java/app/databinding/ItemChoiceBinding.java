/*
 * Binds the item_choice layout, whose one looked-up view is its title text, for list adapters that
 * keep the binding per row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/** The views of layout item_choice, bound as a generated view binding would. */
public final class ItemChoiceBinding {
    private final View rootView;
    public final TextView title;

    private ItemChoiceBinding(View rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the caller decides whether to add it to parent.
        View root = inflater.inflate(R.layout.item_choice, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemChoiceBinding(root);
    }
}
