/*
 * Stand-in for the sample host that the bundled JSON names (http://localhost:8000/<file>.wav):
 * serves the WAV file of stubs/samples named by a request's last path segment over HTTP on localhost,
 * answering 404 when there is none.
 * Start it from the project's root with: java stubs/samplehost/pl/talvitra/drumpad/SampleHost.java
 */
package pl.talvitra.drumpad;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SampleHost {
    public static final int PORT = 8000;

    public static HttpServer start(File samplesDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(samplesDir, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                Files.copy(file.toPath(), exchange.getResponseBody());
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File("stubs/samples"));
        System.out.println("Sample host on http://localhost:" + PORT + "/");
    }
}
