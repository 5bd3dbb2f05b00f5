package com.melvenix.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's documents: files kept in memory, each fetched with a GET of its path
 * (/files/<id>/<name>), as the app's document screens read them.
 */
public class MediaActions {

    /** The files, by their path without the leading slash. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        server.onPath("files/", MediaActions::serveFile);
    }

    /** Keeps the file and answers the path it is fetched at, such as "/files/1a2b/notes.txt". */
    public static String addFile(String name, byte[] content) {
        String path = "files/" + UUID.randomUUID().toString().replace("-", "") + "/" + name;
        files.put(path, content);
        return "/" + path;
    }

    private static void serveFile(HttpExchange ex) throws IOException {
        byte[] body = files.get(ex.getRequestURI().getPath().substring(1));
        if (body == null || !"GET".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
