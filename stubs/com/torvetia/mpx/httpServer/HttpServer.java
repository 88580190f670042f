// Stand-in for the renamed mpx library's HttpServer (com.torvetia.mpx.httpServer), which no registry serves: the
// local proxy a MediaPlayerExtension plays through. On port 8080 it answers playlist requests (*.m3u8) with
// M3U8CommandHandler and segment requests (*.ts) with TSCommandHandler, one connection at a time.
package com.torvetia.mpx.httpServer;

import android.content.Context;
import android.util.Log;

import com.torvetia.mpx.mediaplayer.MediaPlayerExtension;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.impl.DefaultBHttpServerConnectionFactory;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class HttpServer implements Runnable {

    private static final String TAG = "HttpServer";
    private static final int PORT = 8080;

    private final HttpService httpService;
    private volatile ServerSocket serverSocket;

    public HttpServer(Context context, MediaPlayerExtension mpExtension) {
        UriHttpRequestHandlerMapper handlers = new UriHttpRequestHandlerMapper();
        handlers.register("*.m3u8", new M3U8CommandHandler(mpExtension));
        handlers.register("*.ts", new TSCommandHandler(mpExtension));
        httpService = new HttpService(HttpProcessorBuilder.create()
                .add(new ResponseContent()).add(new ResponseConnControl()).build(), handlers);
    }

    public void startThread() {
        try {
            serverSocket = new ServerSocket(PORT);
        } catch (IOException e) {
            Log.w(TAG, "Cannot listen on port " + PORT, e);
            return;
        }
        new Thread(this, TAG).start();
    }

    public void stopThread() {
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void run() {
        ServerSocket socket;
        while ((socket = serverSocket) != null) {
            try (Socket client = socket.accept()) {
                DefaultBHttpServerConnection connection =
                        DefaultBHttpServerConnectionFactory.INSTANCE.createConnection(client);
                while (connection.isOpen() && serverSocket != null) {
                    httpService.handleRequest(connection, new BasicHttpContext());
                }
            } catch (IOException | HttpException e) {
                if (serverSocket != null) {
                    Log.w(TAG, "Request failed", e);
                }
            }
        }
    }
}
