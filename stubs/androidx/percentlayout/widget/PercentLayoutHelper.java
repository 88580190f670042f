// Stand-in for androidx.percentlayout's PercentLayoutHelper (androidx.percentlayout:percentlayout), which no registry
// serves: reads the percentages a child's layout params carry (layout_widthPercent, layout_heightPercent,
// layout_margin[Left|Top|Right|Bottom|Start|End]Percent, as "50%" or 0.5) and sizes the child by them while its
// percent layout measures, putting the child's own values back after the layout.
package androidx.percentlayout.widget;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** The percentages found in a child's layout attributes; -1 where none is given. */
    public static PercentLayoutInfo getPercentLayoutInfo(AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null || !name.endsWith("Percent")) {
                continue;
            }
            // Attributes are matched by name and their text parsed here, unlike the library, whose
            // getPercentLayoutInfo also takes a Context and reads them as styled fraction
            // attributes, including layout_aspectRatio, which this stub never reads.
            name = name.substring(name.indexOf(':') + 1);
            float value = parseFraction(attrs.getAttributeValue(i));
            switch (name) {
                case "layout_widthPercent": info.widthPercent = value; break;
                case "layout_heightPercent": info.heightPercent = value; break;
                case "layout_marginPercent":
                    info.leftMarginPercent = value;
                    info.topMarginPercent = value;
                    info.rightMarginPercent = value;
                    info.bottomMarginPercent = value;
                    break;
                case "layout_marginLeftPercent":
                // Start and end percentages go into the left and right margins here, while the
                // library keeps them as start and end margins that follow the layout direction.
                case "layout_marginStartPercent": info.leftMarginPercent = value; break;
                case "layout_marginTopPercent": info.topMarginPercent = value; break;
                case "layout_marginRightPercent":
                case "layout_marginEndPercent": info.rightMarginPercent = value; break;
                case "layout_marginBottomPercent": info.bottomMarginPercent = value; break;
                default: break;
            }
        }
        return info;
    }

    private static float parseFraction(String value) {
        if (value == null) {
            return -1f;
        }
        String text = value.trim();
        if (text.endsWith("p")) {
            text = text.substring(0, text.length() - 1);
        }
        try {
            if (text.endsWith("%")) {
                return Float.parseFloat(text.substring(0, text.length() - 1)) / 100f;
            }
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    /** Sizes the children by their percentages of the space the host is measured with (none where unbounded). */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = sizeOf(widthMeasureSpec, host.getPaddingLeft() + host.getPaddingRight());
        int height = sizeOf(heightMeasureSpec, host.getPaddingTop() + host.getPaddingBottom());
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                ((PercentLayoutParams) params).getPercentLayoutInfo().fillLayoutParams(params, width, height);
            }
        }
    }

    private static int sizeOf(int measureSpec, int padding) {
        if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED) {
            return -1;
        }
        return Math.max(0, View.MeasureSpec.getSize(measureSpec) - padding);
    }

    /** Puts back the children's own sizes and margins. */
    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                info.restoreLayoutParams(params);
                info.applied = false;
            }
        }
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentLayoutInfo {

        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;

        private boolean saved;
        private boolean applied;
        private int width;
        private int height;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin;

        /** Keeps the params' own values (unless already done since the last restore), then sets what the
         *  percentages of the given size ask for: width and side margins of the width, the rest of the height;
         *  a size of -1 (unbounded) sets nothing. */
        public void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            boolean keep = !applied;
            saved = true;
            applied = true;
            if (keep) {
                width = params.width;
                height = params.height;
            }
            if (widthPercent >= 0 && widthHint >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0 && heightHint >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                if (keep) {
                    leftMargin = margins.leftMargin;
                    topMargin = margins.topMargin;
                    rightMargin = margins.rightMargin;
                    bottomMargin = margins.bottomMargin;
                }
                if (leftMarginPercent >= 0 && widthHint >= 0) {
                    margins.leftMargin = Math.round(widthHint * leftMarginPercent);
                }
                if (topMarginPercent >= 0 && heightHint >= 0) {
                    margins.topMargin = Math.round(heightHint * topMarginPercent);
                }
                if (rightMarginPercent >= 0 && widthHint >= 0) {
                    margins.rightMargin = Math.round(widthHint * rightMarginPercent);
                }
                if (bottomMarginPercent >= 0 && heightHint >= 0) {
                    margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                }
            }
        }

        /** Gives the params the values kept by the last fillLayoutParams(); no change before one. */
        public void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!saved) {
                return;
            }
            params.width = width;
            params.height = height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = leftMargin;
                margins.topMargin = topMargin;
                margins.rightMargin = rightMargin;
                margins.bottomMargin = bottomMargin;
            }
        }
    }
}
