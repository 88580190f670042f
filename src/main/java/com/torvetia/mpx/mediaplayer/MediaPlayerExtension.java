package com.torvetia.mpx.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.torvetia.mpx.httpServer.HttpServer;
import com.torvetia.mpx.id3extractor.ID3TAGEventListener;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * MediaPlayerExtension class extends default Android MediaPlayer class. 
 * Functions are overridden in this class.
 */

public class MediaPlayerExtension extends MediaPlayer implements ID3TAGEventListener
{
	private final String TAG               = MediaPlayerExtension.class.getSimpleName();
	private final String mPlatform         = "mpx";
	private final byte   mMajor            = 1;
	private final byte   mMinor            = 2;
	private final byte   mDrop             = 1;
	private final byte   mBuild            = 4;
	private ID3TAGEventListener id3tagEventListener;
	private String localHostURL;
	private Context context;
	private Handler tagHandler;
	private String formatedIpAddress;
	private String originalURL;
	/**
	 * Set by M3U8CommandHandler when a playlist line is an absolute url. TSCommandHandler then
	 * resolves every segment through absoluteURLMap instead of the playlist's directory.
	 */
	private boolean inAbsoluteURL;
	/**
	 * Keys are the last path segment of each absolute segment line, and values are the full line.
	 */
	private HashMap<String, String> absoluteURLMap;
	
	/*
	 * Constructor of MediaPlayerExtension class.
	 * @param Context
	 * 				Object of Context for Android.
	 */
	public MediaPlayerExtension(Context context) {
		this.context = context;
		// Tag callbacks are posted to the main looper, so listeners always run on the main thread.
		tagHandler   = new Handler(context.getMainLooper());
		// Needs context to be already set. The local url is computed only here, so a later change
		// of wifi address isn't picked up.
		getLocalHostAddress();
		absoluteURLMap = new HashMap<String, String>();
	}
	
	
	/*
	 * It will check if the list refers to absolute urls
	 * @return boolean
	 * 				A variable that specifies whether list refers to absolute urls or not.
	 */
	public boolean isInAbsoluteURL() {
		return inAbsoluteURL;
	}
	
	
	/*
	 * It setts a variable that specifies whether list refers to absolute urls or not.
	 * @param boolean
	 * 				A variable that specifies whether list refers to absolute urls or not.
	 */
	public void setInAbsoluteURL(boolean inAbsoluteURL) {
		this.inAbsoluteURL = inAbsoluteURL;
	}

	  
	/*
	 * It returns the HashMap
	 * @return HashMap
	 * 				A collection that stores TS file name as keys and absolute url as values.
	 */
	public HashMap<String, String> getAbsoluteURLMap() {
		return absoluteURLMap;
	}

	
	/*
	 * It setts the HashMap
	 * @param HashMap
	 * 				A collection that stores TS file name as keys and absolute url as values.
	 */
	public void setAbsoluteURLMap(HashMap<String, String> absoluteURLMap) {
		// The handlers fetch the map through the getter on each request, so a replaced map takes
		// effect on the next one.
		this.absoluteURLMap = absoluteURLMap;
	}


	/*
	 * It returns the original url
	 * @return String
	 * 				A String that holds the original m3u8 url.
	 */
	public String getOriginalURL() {
		return originalURL;
	}
	
	
	/*
	 * It setts the original url
	 * @param String
	 * 				A String that holds the original m3u8 url.
	 */
	public void setOriginalURL(String originalURL) {
		this.originalURL = originalURL;
	}

	
	/*
	 * It gets the wifi ip address of the device and builds the local playlist url from it
	 */
	private void getLocalHostAddress() 
	{ 
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo   =  wifiMgr.getConnectionInfo();

		int ipAddress = wifiInfo.getIpAddress();
		formatedIpAddress = String.format("%d.%d.%d.%d",
				(ipAddress & 0xff), 
				(ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
		Log.d(TAG, formatedIpAddress);
		// The platform player is pointed at port 8080 on the wifi address, with the fixed name
		// prog_index.m3u8.
		localHostURL = "http://" + formatedIpAddress+":" + "8080" +"/" + "prog_index.m3u8"; 
	}

	/*
	 * It returns the version string of mpx-(release) Android library
	 * @return String
	 * 				A String that tells the version of the library.
	 */
	public String getVersionInfo() 
	{
		// With the fields above this gives "mpx.1.2.1.4".
		String str =  mPlatform+"."+
				Integer.toString(mMajor) + "." +
				Integer.toString(mMinor) + "." +
				Integer.toString(mDrop) + "." +
				Integer.toString(mBuild);
		return str;
	}

	/*
	 * It registers the ID3TAGEventListener to the object of MediaPlayerExtension
	 * @param ID3TAGEventListener
	 * 				A listener that listens for the event where the ID3 tag data are extracted
	 * 				from the request .ts file.
	 */
	public void setID3TagListener(ID3TAGEventListener listener)
	{	
		id3tagEventListener = listener;
	}

	/*
	 * It is the callback function for the ID3TAGEventListener, which is invoked
	 * when it finds some of the ID3 tag data in the requested .ts file.
	 */
	@Override
	public void getID3TagData(final ArrayList<String> id3TagData) 
	{

		// With no listener registered, the tags are dropped rather than queued.
		if(id3tagEventListener != null) 
		{
			tagHandler.post(new Runnable() 
			{

				@Override
				public void run() 
				{
					// The listener is read again on the main thread, so one cleared before the
					// post runs isn't called. The list is handed over as received.
					ID3TAGEventListener listener = id3tagEventListener;
					if(listener != null)
					{
						listener.getID3TagData(id3TagData);
					}
				}
			});
		}

	}

	/*
	 * Attaches an auxiliary effect to the player. A typical auxiliary effect is a reverberation 
	 * effect which can be applied on any sound source that directs a certain amount of its energy  
	 * to this effect. This amount is defined by setAuxEffectSendLevel(float). Call this method 
	 * after the MediaPlayer is prepared.
	 * @param int
	 * 				Auxiliary effect to attach.
	 */
	@Override
	public void attachAuxEffect(int effectId) {
		super.attachAuxEffect(effectId);
	}


	/*
	 * Invoked by the garbage collector when the MediaPlayer object is
	 * about to be garbage collected.
	 */
	@Override
	protected void finalize() {
		super.finalize();
	}


	/*
	 * Returns the audio session ID.
	 */
	@Override
	public int getAudioSessionId() {
		return super.getAudioSessionId();
	}


	/*
	 * @return Returns an integer representing the current playback position in milliseconds.
	 */
	@Override
	public int getCurrentPosition() {
		return super.getCurrentPosition();
	}


	/*
	 * @return Returns an integer representing the total duration of the media in milliseconds.
	 */
	@Override
	public int getDuration() {
		return super.getDuration();
	}


	/*
	 * @return Returns the vertical size of the video.
	 */
	@Override
	public int getVideoHeight() {
		return super.getVideoHeight();
	
	}


	/*
	 * @return Returns the horizontal size of the video.
	 */
	@Override
	public int getVideoWidth() {
		return super.getVideoWidth();
	}


	/*
	 * @return Returns true if media is looping otherwise returns false.
	 */
	@Override
	public boolean isLooping() {
		return super.isLooping();
	}


	/*
	 * @return Returns true if playback is ongoing else returns false.
	 */
	@Override
	public boolean isPlaying() {
		return super.isPlaying();
	}


	/*
	 * It pauses the playback if playback is ongoing
	 */
	@Override
	public void pause() throws IllegalStateException {
		super.pause();
	}


	/*
	 * Prepares the player for playback, synchronously. After setting the datasource and the display
	 * surface you need to call either prepare() or prepareAsync()
	 */
	@Override
	public void prepare() throws IOException, IllegalStateException {
		super.prepare();
	}


	/*
	 * Prepares the player for playback, asynchronously. After setting the datasource and the display
	 * surface you need to call either prepare() or prepareAsync(). 
	 */
	@Override
	public void prepareAsync() throws IllegalStateException {
		super.prepareAsync();
	}


	/*
	 * It stops the local http server and frees up all the media resources used by the
	 * current instance of the MediaPlayer object
	 */
	@Override
	public void release() {
		// httpServer stays null until an .m3u8 source has been set.
		if(httpServer != null) {
			httpServer.stopThread();
		}
		super.release();
	}


	/*
	 * Stops the local http server and resets the MediaPlayer. The player will return to Idle state
	 * after calling this method.
	 */
	@Override
	public void reset() {
		// The server is stopped before the platform reset, so no further playlist or segment
		// requests are served for the old source.
		if(httpServer != null) {
			httpServer.stopThread();
		}

		super.reset();
	}


	/* 
	 * It seeks to a specific time position. Completion is reported via OnSeekComplete.
	 * @param int
	 * 				Int specifying the time in milliseconds.
	 */
	@Override
	public void seekTo(int msec) throws IllegalStateException {
		super.seekTo(msec);

	}


	/*
	 * Sets the audio session ID.
	 * @param int
	 * 				The audio session ID.
	 */
	@Override
	public void setAudioSessionId(int sessionId) throws IllegalArgumentException,
	IllegalStateException {
		super.setAudioSessionId(sessionId);
	}


	/*
	 * It specifies the audio stream type for this MediaPlayer
	 * @param int
	 * 				The audio stream type.
	 */
	@Override
	public void setAudioStreamType(int streamtype) {
		super.setAudioStreamType(streamtype);
	}


	/*
	 * Sets the send level of the player to the attached auxiliary effect. By default the send
	 * level is 0, so even if an effect is attached to the player this method must be called for
	 * the effect to be applied.
	 * @param float
	 * 				Send level is a scalar in interval (0 , 1). 0 means no effect , 1 represents 
	 * 				full amount of effect.
	 */
	@Override
	public void setAuxEffectSendLevel(float level) {
		super.setAuxEffectSendLevel(level);
	}


	/*
	 * @param Context
	 * 				The specified context of Android 
	 * @param Uri
	 * 				The content URI of the data you want to play
	 */
	@Override
	public void setDataSource(Context context, Uri uri)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		super.setDataSource(context, uri);

	}


	/*
	 * @param FileDescriptor
	 * 				The specified FileDescriptor 
	 * @param long
	 * 				The offset into the file where the data begins can be 0.
	 * @param long
	 * 				The length in bytes of the data to be played
	 */
	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length)
			throws IOException, IllegalArgumentException, IllegalStateException {
		super.setDataSource(fd, offset, length);

	}


	@Override
	public void setDataSource(FileDescriptor fd)
			throws IOException, IllegalArgumentException, IllegalStateException {
		super.setDataSource(fd);

	}


	/*
	 * Sets the data source (file-path or URL) to use by implementing a local http listener,
	 * it intercepts the m3u8 url provided by the user and creates a new m3u8 url and returns
	 * that url to dataSource method.
	 * @param String
	 * 				The path of the external file, or the URL of the media stream 
	 */
	@Override
	public void setDataSource(String path)
			throws IOException, IllegalArgumentException, IllegalStateException 
	{  
		// Only a path ending in ".m3u8" is routed through the local server. One with anything
		// after that, such as a query, goes to the platform player directly.
		if( path.endsWith(".m3u8")) {
			// The original url is stored before the server is built, because the command handlers
			// read it once in their constructors.
			setOriginalURL(path);
			path = localHostURL;
			httpServer = new HttpServer(context, this);
			httpServer.startThread();
		}
		
		// Setts the flag inAbsoluteURL value to false.
		setInAbsoluteURL(false);
		
		// clears the absoluteURLMap.
		absoluteURLMap.clear();
		// The absolute-url state is cleared above for every new source, so file names from an
		// earlier playlist aren't reused.
		super.setDataSource(path);
	}


	/*
	 * Sets the SurfaceHolder to use for displaying the video portion of the media. Either a surface
	 * or surface holder must be set if a display or video sink is needed.
	 * @param SurfaceHolder
	 * 				The surface to be used for the video  portion or null.
	 */
	@Override
	public void setDisplay(SurfaceHolder sh) {
		super.setDisplay(sh);
	}
	

	/*
	 * Sets the variable for continuous playback. If true, media will be automatically replayed
	 * after reaching the end of media file.
	 * @param boolean
	 * 				looping If true, continuously loop the media.
	 */
	@Override
	public void setLooping(boolean looping) {
		super.setLooping(looping);
	}
	
	/*
	 * Register a callback to be invoked when the buffering status of a network stream has changed.
	 * @param OnBufferingUpdateListener
	 * 			   
	 */
	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		super.setOnBufferingUpdateListener(listener);
	}
	
	/*
	 * Register a callback to be invoked when the end of a media source has been reached during
	 * playback.
	 * @param OnCompletionListener
	 * 			   
	 */
	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		super.setOnCompletionListener(listener);
	}
	
	/*
	 * Register a callback to be invoked when an onError() has happened during an asynchronous
	 * operation.
	 * @param OnErrorListener
	 * 			   
	 */
	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		super.setOnErrorListener(listener);
	}
	
	/*
	 * Register a callback to be invoked when an onInfo() has happened during an asynchronous
	 * operation.
	 * @param OnInfoListener
	 * 			   
	 */
	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		super.setOnInfoListener(listener);
	}
	
	/*
	 * Register a callback to be invoked when the media source is ready for playback.
	 * @param OnPreparedListener
	 * 			   
	 */
	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		super.setOnPreparedListener(listener);
	}
	
	/*
	 * Register a callback to be invoked when asynchronous seek operation has been completed.
	 * @param OnSeekCompleteListener
	 * 			   
	 */
	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		super.setOnSeekCompleteListener(listener);
	}
	
	/*
	 * Register a callback to be invoked when video size is changed.
	 * @param onVideoSizechangedListener
	 * 			   
	 */
	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		super.setOnVideoSizeChangedListener(listener);
	}
	
	/*
	 * Control whether the screen should stay on while media is playing.
	 * @param Boolean
	 * 			   
	 */
	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		super.setScreenOnWhilePlaying(screenOn);
	}
	
	/*
	 * Sets the volume of the audio stream. This API doesn't guarantees setting up of volume.
	 * Volume data differs from one device to other.
	 * @param float
	 *        Left volume from 0(mute) to 1(max).
	 *        
	 * @param float
	 *        Right volume from 0(mute) to 1(max).
	 * 			   
	 */
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		super.setVolume(leftVolume, rightVolume);
	}
	
	/*
	 * Set the low-level power management behavior for this MediaPlayer. This can be used when the
	 * media player is in background or when the screen is turned off and you want to keep playing
	 * the media.
	 * @param Context
	 *        context.
	 * 			   
	 * @param int 
	 *        mode. Possible values are PARTIAL_WAKE_LOCK , FULL_WAKE_LOCK , SCREEN_DIM_WAKE_LOCK.
	 */
	@Override
	public void setWakeMode(Context context, int mode) {
		super.setWakeMode(context, mode);
	}
	
	/*
	 * Starts or resumes playback. If playback had previously been paused, playback will continue
	 * from where it was paused. If playback had been stopped, or never started before,
	 * playback will start at the beginning.
	 * @throws IllegalStateException
	 *         If it is called in an invalid state.													   
	 */
	@Override
	public void start() throws IllegalStateException {
		super.start();
	}
	
	/*
	 * Stops playback after playback has been started or paused.It leaves the MediaPlayer in
	 * STOPPED state and it cannot be restarted without calling prepare.
	 * @throws IllegalStateException
	 * 			The player is in an invalid state.													   
	 */
	@Override
	public void stop() throws IllegalStateException {
		super.stop();

	}

	/**
	 * Assigned only in setDataSource for an .m3u8 path. Reset and release stop it but keep the
	 * reference.
	 */
	private HttpServer httpServer;

}
