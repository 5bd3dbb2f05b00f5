package com.melvenix.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's files: kept in memory by id, each fetched with a GET of /files/<id>, of
 * /files/<id>/<name> as the app's document screens read them, or of /files/<msgId>?index=0 for the
 * file a group's message was sent with, whatever else the query asks (a size); and a document
 * revision server (/iWebRevision/...) that keeps the handwritten signatures posted for a record's
 * fields (option SAVESIGNATURE, the PNG as the body) and writes them into the record's document
 * (option UPDATEDOC).
 */
public class MediaActions {

    /** The files' bytes, by id. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Signatures by record and field ("record/field"), and the records whose document has them. */
    private static final Map<String, byte[]> signatures = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> signedDocuments = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        server.onPath("files/", ex -> serveFile(server, ex));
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

    /** The request's query parameters. */
    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void revise(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex);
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

    /** Keeps the file and answers the path it is fetched at, such as "/files/f1a2b/notes.txt". */
    public static String addFile(String name, byte[] content) {
        return "/files/" + keep(content) + "/" + name;
    }

    private static String keep(byte[] content) {
        String id = "f" + UUID.randomUUID().toString().replace("-", "");
        files.put(id, content);
        return id;
    }

    /** Keeps the file a form's "data" field carries (Base64) and answers its id; null for an empty one. */
    static String keep(String data) {
        byte[] content = Base64.getDecoder().decode(data == null ? "" : data);
        return content.length == 0 ? null : keep(content);
    }

    private static void serveFile(BackendServer server, HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String id = path.length > 2 ? path[2] : "";
        byte[] body = files.get(id);
        if (body == null && "0".equals(query(ex).get("index"))) {
            body = files.get(String.valueOf(ChatDataActions.fileOf(server, id)));
        }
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
