/*
 * Serves playlist requests for the local HTTP server by fetching the player's remote playlist. On
 * newer platforms it rewrites absolute segment URLs to bare file names and records them in the
 * player's map for the segment handler. State carries across requests. When a playlist names
 * exactly one child playlist, no body is sent, and the next request fetches that child, resolved
 * against the original URL's directory. Older platforms get the body unchanged.
 */
package com.torvetia.mpx.httpServer;

import android.os.Build;
import android.util.Log;

import com.torvetia.mpx.mediaplayer.MediaPlayerExtension;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * M3U8CommandHandler implements HttpRequestHandler to handle
 * the http request for master playlist , creates the appropriate 
 * response entity and sets it to HttpResponse
 */

public class M3U8CommandHandler implements HttpRequestHandler
{
	private final String TAG = M3U8CommandHandler.class.getSimpleName();
	private String m3u8URL;  
	private InputStream inputStream;
	private InputStream responseStream;
	private InputStreamReader isReader;
	/**
	 * Stays true after a single-child playlist, so on the next call the parsing branch is skipped
	 * and the child body is streamed raw at the end.
	 */
	private boolean isMasterPlaylist  = false;
	private BufferedReader bufferedReader;
	private String childPlaylistName;
	/**
	 * Number of .m3u8 lines in the last parsed playlist; a value of exactly 1 makes the next call
	 * switch to the child playlist.
	 */
	private int numberOfm3u8Files  = 0;
	private MediaPlayerExtension mpExtension;
	private StringBuffer urlRoot;
	

	/*
	 * Constructor
	 * @param MediaPlayerExtension
	 * 				Object of MediaPlayerExtension
	 */
	public M3U8CommandHandler(MediaPlayerExtension mpExtension) {
		this.mpExtension = mpExtension;
		m3u8URL = mpExtension.getOriginalURL();
		String [] urlRootParts = m3u8URL.split("/");
		urlRoot = new StringBuffer();
		for(int i=0;i<urlRootParts.length-1;i++){
			urlRoot.append(urlRootParts[i]);
			urlRoot.append("/");
		}
	}

	/*
	 * Implements the handle function of HttpRequestHandler.
	 * Reads the playlist from the original url and sets it as the response entity.
	 * @param HttpRequest
	 * 				Object of HttpRequest class from apache.
	 * @param HttpResponse
	 * 				Object of HttpResponse class from apache.
	 * @param HTTPContext
	 * 				Object of HttpContext class from apache.
	 */
	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context)
			throws HttpException, IOException
			{

		if(numberOfm3u8Files == 1){
			String childLocalHostUrl = childPlaylistName.matches("(?i)^https?://.*") ? childPlaylistName : urlRoot.toString() + childPlaylistName;
			m3u8URL = childLocalHostUrl;
			numberOfm3u8Files = 0;
		}
		URLConnection urlConnection;
		URL url;
		url = new URL(m3u8URL);
		urlConnection = url.openConnection();
		HttpURLConnection     httpConnection        = (HttpURLConnection) urlConnection;
		urlConnection.connect();
		int   responseCode = httpConnection.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) 
		{ 
			// An unknown length of -1 passes; only an explicit zero ends the request with no
			// entity.
			if(urlConnection.getContentLength() == 0) {
				return;
			}

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				HttpEntity entity = new InputStreamEntity(urlConnection.getInputStream(), urlConnection.getContentLength());
				response.setEntity(entity);
			} 
			else
			{
				if(!isMasterPlaylist)
				{	inputStream    = urlConnection.getInputStream();
				isReader       = new InputStreamReader(inputStream);
				String encoding =	isReader.getEncoding();
				bufferedReader = new BufferedReader(isReader);
				String         line;
				StringBuffer   buffer = new StringBuffer();
				while((line = bufferedReader.readLine()) != null)
				{   
					if(line.contains(".m3u8")){
						isMasterPlaylist = true;
						numberOfm3u8Files++;
						childPlaylistName = line;
						buffer.append(line);
					} else if(line.contains("http://") || line.startsWith("https://")){
						// Absolute segment urls are rewritten to their file name and remembered
						String [] parts = line.split("/");
						// Keyed by the last path segment, so two URLs ending in the same file name
						// keep only the later one.
						mpExtension.getAbsoluteURLMap().put(parts[parts.length-1],line);
						buffer.append(parts[parts.length-1]);
						mpExtension.setInAbsoluteURL(true);
					} else 
						buffer.append(line);
					buffer.append(System.getProperty("line.separator"));
				}

				// Encodes the rebuilt text back with the charset the reader decoded it with.
				responseStream = new ByteArrayInputStream(buffer.toString().getBytes(Charset.forName(encoding)));

				// With exactly one child, no entity is set yet and the flag stays true for the
				// next call.
				if(isMasterPlaylist == false || numberOfm3u8Files != 1){
					HttpEntity entity = new InputStreamEntity(responseStream, -1);
					response.setEntity(entity);
					bufferedReader.close();
					isReader.close();
					isMasterPlaylist = false;
				}
				}

				if(isMasterPlaylist == true)
				{
					if(numberOfm3u8Files != 1)
					{   
						// Reached only when parsing was skipped; the child playlist is sent
						// unmodified with its reported length.
						HttpEntity entity = new InputStreamEntity(urlConnection.getInputStream(), urlConnection.getContentLength());
						response.setEntity(entity);
						isMasterPlaylist = false;
					}   
				}
			}	
		}
		else
		{
			// Non-200 replies leave the response without an entity.
			Log.w(TAG, "Invalid http response " + responseCode);
		}

			}
}
