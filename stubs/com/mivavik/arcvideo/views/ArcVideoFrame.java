// Stand-in for the Arc video SDK's ArcVideoFrame (com.mivavik.arcvideo.views), which no registry serves: the frame
// the player renders into; the stand-in player renders nothing, so it stays a plain FrameLayout.
package com.mivavik.arcvideo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ArcVideoFrame extends FrameLayout {

    public ArcVideoFrame(Context context) {
        super(context);
    }

    public ArcVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcVideoFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
