package com.melvenix.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's documents: files kept in memory, each fetched with a GET of its path
 * (/files/<id>/<name>), as the app's document screens read them; and a document revision server
 * (/iWebRevision/...) that keeps the handwritten signatures posted for a record's fields
 * (option SAVESIGNATURE, the PNG as the body) and writes them into the record's document
 * (option UPDATEDOC).
 */
public class MediaActions {

    /** The files, by their path without the leading slash. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Signatures by record and field ("record/field"), and the records whose document has them. */
    private static final Map<String, byte[]> signatures = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> signedDocuments = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        server.onPath("files/", MediaActions::serveFile);
        server.onPath("iWebRevision/", MediaActions::revise);
    }

    /** The signature kept for the record's field, as posted; null when there is none. */
    public static byte[] signature(String recordId, String fieldName) {
        return signatures.get(recordId + "/" + fieldName);
    }

    /** The fields whose signatures the record's document holds, in the order written. */
    public static List<String> signedFields(String recordId) {
        return signedDocuments.getOrDefault(recordId, new ArrayList<String>());
    }

    private static void revise(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String record = query.getOrDefault("recordId", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 400;
        if ("SAVESIGNATURE".equals(query.get("option")) && body.length > 0 && !record.isEmpty()) {
            signatures.put(record + "/" + query.getOrDefault("fieldName", ""), body);
            status = 200;
        } else if ("UPDATEDOC".equals(query.get("option")) && !record.isEmpty()) {
            List<String> fields = new ArrayList<>();
            for (String key : signatures.keySet()) {
                if (key.startsWith(record + "/")) {
                    fields.add(key.substring(record.length() + 1));
                }
            }
            status = fields.isEmpty() ? 404 : 200;
            if (!fields.isEmpty()) {
                signedDocuments.put(record, fields);
            }
        }
        ex.sendResponseHeaders(status, -1);
        ex.close();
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
