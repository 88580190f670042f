// Stand-in for Nativo's NtvAdData (net.nativo.sdk.ntvcore), which no registry serves: the data of a filled ad, with
// the ad types the app can ask test ads of. The stand-in never fills an ad, so it carries nothing.
package net.nativo.sdk.ntvcore;

public class NtvAdData {

    public enum NtvAdType {
        NATIVE,
        CLICK_OUT,
        IN_FEED_VIDEO,
        IN_FEED_AUTO_PLAY_VIDEO
    }

    /** Layout templates of filled ads; the app names the type only. */
    public enum NtvAdTemplateType {
    }
}
