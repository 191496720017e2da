// Stand-in (stubs/) for the remote file hosts: a loopback HTTP server for stubs/remote-files and the URL mapping to it.
package remotefiles;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

/**
 * Serves a folder laid out as host/path. Under the system property remote.files.base, resolve()
 * sends https://storage.example/... and https://files.example/... to that base.
 */
public class LocalFileServer {
    private final HttpServer server;

    private LocalFileServer(HttpServer server) {
        this.server = server;
    }

    public static String resolve(String url) {
        String base = System.getProperty("remote.files.base");
        if (base != null && !base.isEmpty() && url != null
                && (url.startsWith("https://storage.example/") || url.startsWith("https://files.example/"))) {
            if (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            return base + "/" + url.substring(8);
        }
        return url;
    }

    /**
     * A GET connection to the resolved url with the given connect and read timeout.
     */
    public static HttpURLConnection open(String url, int timeoutMs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(resolve(url)).openConnection();
        c.setConnectTimeout(timeoutMs);
        c.setReadTimeout(timeoutMs);
        return c;
    }

    public static LocalFileServer start(File root) throws IOException {
        final String rootPath = root.getCanonicalPath() + File.separator;
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            try {
                if (!"GET".equals(ex.getRequestMethod())) {
                    ex.sendResponseHeaders(405, -1);
                    return;
                }
                File f = new File(rootPath + ex.getRequestURI().getPath()).getCanonicalFile();
                if (!f.getPath().startsWith(rootPath)) {
                    ex.sendResponseHeaders(403, -1);
                    return;
                }
                if (!f.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(f.toPath());
                ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
                // HttpServer takes -1 as "no body", while 0 would mean chunked, so an empty file
                // is sent with no body.
                ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            } finally {
                ex.close();
            }
        });
        s.start();
        return new LocalFileServer(s);
    }

    private static String contentType(String name) {
        // The content type comes only from the file extension.
        if (name.endsWith(".js")) return "application/x-javascript";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
