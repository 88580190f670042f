/*
 * Lists the bundled font files as constants, each holding a path under the assets fonts folder.
 * FontCache passes that path to Typeface.createFromAsset through toString.
 */
package com.alvefen.news.utils;

public enum CMGFont {
    MERRIWEATHER_BOLD("fonts/Merriweather-Bold.ttf"),
    MERRIWEATHER("fonts/Merriweather-Regular.ttf"),
    MERRIWEATHER_BOLD_ITALIC("fonts/Merriweather-BoldItalic.ttf"),
    MERRIWEATHER_HEAVY_ITALIC("fonts/Merriweather-HeavyItalic.ttf"),
    MERRIWEATHER_ITALIC("fonts/Merriweather-Italic.ttf"),
    MERRIWEATHER_LIGHT("fonts/Merriweather-Light.ttf"),
    MERRIWEATHER_LIGHT_ITALIC("fonts/Merriweather-LightItalic.ttf"),
    MERRIWEATHER_BLACK("fonts/Merriweather-Black.ttf"),

    OSWALD_BOLD("fonts/Oswald-Bold.ttf"),
    OSWALD_LIGHT("fonts/Oswald-Light.ttf"),
    OSWALD("fonts/Oswald-Regular.ttf"),

    OPENSANS_BOLD("fonts/OpenSans-Bold.ttf"),
    OPENSANS_BOLD_ITALIC("fonts/OpenSans-BoldItalic.ttf"),
    OPENSANS_EXTRA_BOLD("fonts/OpenSans-ExtraBold.ttf"),
    OPENSANS_EXTRA_BOLD_ITALIC("fonts/OpenSans-ExtraBold.ttf"),
    OPENSANS_ITALIC("fonts/OpenSans-Italic.ttf"),
    OPENSANS_LIGHT("fonts/OpenSans-Light.ttf"),
    OPENSANS_LIGHT_ITALIC("fonts/OpenSans-LightItalic.ttf"),
    OPENSANS_REGULAR("fonts/OpenSans-Regular.ttf"),
    OPENSANS_SEMI_BOLD("fonts/OpenSans-SemiBold.ttf"),
    OPENSANS_SEMI_BOLD_ITALIC("fonts/OpenSans-SemiBoldItalic.ttf");

    /**
     * Asset-relative path of the font file, fixed when the constant is created.
     */
    private final String location;

    CMGFont(String location) {
        this.location = location;
    }

    /**
     * Returns the asset path instead of the constant name, so MERRIWEATHER gives
     * "fonts/Merriweather-Regular.ttf". Code that prints or joins a constant gets the path.
     */
    @Override
    public String toString() {
        return location;
    }
}
