// Stand-in for the renamed Taboola SDK's TaboolaWidget (com.cyratra.android), which no registry serves: the view
// that shows Taboola recommendations; the stand-in shows none.
package com.cyratra.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TaboolaWidget extends FrameLayout {

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
