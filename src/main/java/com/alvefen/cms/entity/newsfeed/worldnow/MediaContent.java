/*
 * One media:content entry, mapping @ prefixed keys to fields. Height and width are ints and read
 * as zero if unset. Duration, file size and bitrate stay strings, so callers must parse them to
 * use them as numbers.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class MediaContent {
	@SerializedName("@duration")
	public String duration;
	@SerializedName("@height")
	public int height;
	@SerializedName("@medium")
	public String medium;
	@SerializedName("@fileSize")
	public String fileSize;
	@SerializedName("media:player")
	public MediaPlayer mediaPlayer;
	@SerializedName("@url")
	public String url;
	@SerializedName("@type")
	public String type;
	@SerializedName("@width")
	public int width;
	@SerializedName("@bitrate")
	public String bitrate;
}
