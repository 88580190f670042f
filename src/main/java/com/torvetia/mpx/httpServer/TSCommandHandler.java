package com.torvetia.mpx.httpServer;

import com.torvetia.mpx.id3extractor.ID3Extractor;
import com.torvetia.mpx.mediaplayer.MediaPlayerExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * TSCommandHandler implements HttpRequestHandler to handle
 * the http request for Media Segments(.TS) , creates the appropriate 
 * response entity and sets it to HttpResponse
 */

public class TSCommandHandler implements HttpRequestHandler 
{
	private final String TAG = TSCommandHandler.class.getSimpleName();
	private StreamEntity         isEntity;
	private String               tsUrl;
	private URL                  url;
	private int                  responseCode;
	private URLConnection        connection;
	private HttpURLConnection    httpConnection;
	private RequestLine          requestLine;
	private String               fileSequenceRequest;
	private StringBuffer         fileSequence;
	private String               fileSequenceName;
	private ID3Extractor         tagExtractor;
	private StringBuffer         modifiedURL;
	private String[]             urlParts;
	private String[]             fileSequencePathList;
	private MediaPlayerExtension mpExtension;

	/*
	 * Constructor
	 * @param MediaPlayerExtension
	 * 				Object of MediaPlayerExtension
	 */
	public TSCommandHandler(MediaPlayerExtension mpExtension) 
	{
		tagExtractor = new ID3Extractor(mpExtension);
		urlParts     = mpExtension.getOriginalURL().split("/");
		this.mpExtension = mpExtension;
	}

	/*
	 * Implements the handle function of HttpRequestHandler.
	 * Maps the requested segment to its original url and streams it as the response entity.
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
		// One handler instance serves every segment request, so the per-request fields are reset
		// first.
		isEntity      = null;
		fileSequenceName = null;
		requestLine   = request.getRequestLine();
		fileSequenceRequest = requestLine.getUri();
		modifiedURL   = new StringBuffer();

		for(int i = 0; i < urlParts.length -1; i++) 
		{
			modifiedURL.append(urlParts[i]);
			if(i < urlParts.length -2)
				modifiedURL.append("/");
		}

		fileSequencePathList = fileSequenceRequest.split("/");
		fileSequence = new StringBuffer();

		// A URI without '/' leaves fileSequenceName null.
		if(fileSequencePathList.length > 1) 
		{
			fileSequence.append(fileSequencePathList[fileSequencePathList.length - 1]);

			for(int i = 0; i < fileSequencePathList.length - 1; i++) 
			{
				modifiedURL.append(fileSequencePathList[i]);
				modifiedURL.append("/");
			}
			fileSequenceName = fileSequence.toString();
		} 

		modifiedURL.append(fileSequenceName);

		// In absolute mode, the request's directories are ignored. Only the file name is looked
		// up, in the map filled while the playlist was rewritten.
		if(!mpExtension.isInAbsoluteURL())
			tsUrl = modifiedURL.toString();
		else
			tsUrl = mpExtension.getAbsoluteURLMap().get(fileSequenceName);

		url         = new URL(tsUrl);
		connection  = url.openConnection();
		httpConnection = (HttpURLConnection) connection;
		connection.connect();
		responseCode = httpConnection.getResponseCode();

		// A non-200 status or an empty body leaves the response without an entity.
		if(responseCode == HttpURLConnection.HTTP_OK && connection.getContentLength() != 0) 
		{
			isEntity = new StreamEntity(connection.getInputStream(), connection.getContentLength()); 
			response.setEntity(isEntity);
		}

			}

	/**
	 * 	It extends InputStreamEntity(HttpEntity) from apache  
	 */
	private class StreamEntity extends InputStreamEntity 
	{

		private final int BUFFER_SIZE     = 2048;
		private byte[] data;
		/**
		 * Keeps a copy of every byte written, so memory use grows with the segment size.
		 */
		private ByteArrayOutputStream dataStream;
		
		/*
		 * Constructor
		 * @param InputStream
		 * 				Object of InputStream containing the requested data.
		 * @param Long
		 * 				Long value that specifies the length of content of the resp.
		 */
		public StreamEntity(InputStream instream, long length) 
		{
			super(instream, length);
			data = null;
			dataStream = new ByteArrayOutputStream();
		}
		
		/*
		 * Override the writeTo fuction of InputStreamEntity; the written data is also
		 * collected and passed to the ID3 tag extractor.
		 * @param OutputStream
		 * 				Object of OutputStream containing the actual requested data.
		 */
		@Override
		public void writeTo(OutputStream outstream) throws IOException 
		{
			if (outstream == null) 
			{
				throw new IllegalArgumentException("Output stream may not be null");
			}
			InputStream content = this.getContent();
			byte[] buffer = new byte[this.BUFFER_SIZE];
			// A negative length means unknown, so the copy runs to end of stream.
			if(this.getContentLength() < 0) 
			{
				int readBytes;
				while((readBytes = content.read(buffer)) != -1) 
				{
					outstream.write(buffer, 0, readBytes);
					dataStream.write(buffer, 0, readBytes);
				}
			} 
			else 
			{
				// With a known length, at most that many bytes are read, stopping early if the
				// stream ends. The cast can't overflow because the value is at most BUFFER_SIZE.
				long toRead = this.getContentLength();
				while(toRead > 0) 
				{
					int readBytes = content.read(buffer, 0, (int) Math.min(BUFFER_SIZE, toRead));
					if(readBytes == -1) 
					{
						break;
					}
					outstream.write(buffer, 0, readBytes);
					dataStream.write(buffer, 0, readBytes); 
					toRead -= readBytes;
				}
			}

			// Tags are extracted only after every byte has been written to the client.
			this.consumeContent();
			data = dataStream.toByteArray();
			tagExtractor.extractID3Tags(data);

		}

	}
}
