// Stand-in for the CMS host the app loads its configuration, feeds, weather and images from, which can't be had
// here: serves the content folder stubs/cmshost/content on port 80 of this machine (the app's feed URLs lose their
// port), a request path naming a file of that folder; a path without an extension also finds PATH.json. The Arc
// video API's findByUuid?uuid=ID answers with PATH/ID.json, the video of that UUID, or an empty list for a UUID
// it doesn't hold.
package cmshost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CmsHost {
    public static final File CONTENT = new File("stubs/cmshost/content");

    private final HttpServer server;

    public CmsHost() throws IOException {
        this(CONTENT);
    }

    public CmsHost(File content) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
            String query = exchange.getRequestURI().getQuery();
            String uuid = query != null && query.startsWith("uuid=") ? query.substring("uuid=".length()) : null;
            File file = new File(content, uuid != null ? path + "/" + uuid + ".json" : path);
            if (!file.isFile() && uuid == null) {
                file = new File(content, path + ".json");
            }
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath())
                    : uuid != null ? "[]".getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png"
                    : file.getName().endsWith(".html") ? "text/html" : "application/json");
            exchange.sendResponseHeaders(file.isFile() || uuid != null ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public CmsHost start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
