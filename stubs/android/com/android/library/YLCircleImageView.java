/* Stand-in for YLCircleImageView (com.android.library), a rounded image view that is not served here: a plain image view. */
package com.android.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class YLCircleImageView extends AppCompatImageView {
    public YLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
