// Stand-in for the Instagram API server, which can't be had here: an HTTP server on 127.0.0.1 for
// the calls a video upload makes, keeping each upload's video, thumbnail and caption by upload_id.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InstagramServer {
    public static class Upload {
        public String device;
        public final List<String> jobs = new ArrayList<>();
        public byte[] video;
        public byte[] thumbnail;
        public String caption;
    }

    public final Map<String, Upload> uploads = new HashMap<>();
    // How many upload sessions one device (_uuid) may start.
    public int sessionsPerDevice = Integer.MAX_VALUE;
    private final HttpServer server;

    // Port 0 takes a free port.
    public InstagramServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> answer = new HashMap<>();
        if (path.equals("upload/video/")) {
            Map<String, String> form = multipart(exchange, body);
            long started = 0;
            for (Upload upload : uploads.values()) {
                if (form.get("_uuid").equals(upload.device)) {
                    started++;
                }
            }
            if (started >= sessionsPerDevice) {
                answer.put("status", "fail");
                answer.put("message", "Upload limit reached for this device");
            } else {
                Upload upload = upload(form.get("upload_id"));
                upload.device = form.get("_uuid");
                List<Map<String, String>> urls = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    String job = UUID.randomUUID().toString();
                    upload.jobs.add(job);
                    Map<String, String> url = new HashMap<>();
                    url.put("url", url() + "upload/video-data/" + form.get("upload_id"));
                    url.put("job", job);
                    urls.add(url);
                }
                answer.put("status", "ok");
                answer.put("video_upload_urls", urls);
            }
        } else if (path.startsWith("upload/video-data/")) {
            Upload upload = uploads.get(path.substring("upload/video-data/".length()));
            if (upload != null && upload.jobs.contains(exchange.getRequestHeaders().getFirst("job"))) {
                upload.video = body;
                answer.put("status", "ok");
            } else {
                answer.put("status", "fail");
                answer.put("message", "Unknown upload job");
            }
        } else if (path.equals("upload/photo/")) {
            Map<String, String> form = multipart(exchange, body);
            upload(form.get("upload_id")).thumbnail = form.get("photo").getBytes(StandardCharsets.ISO_8859_1);
            answer.put("status", "ok");
            answer.put("upload_id", form.get("upload_id"));
        } else if (path.equals("media/configure/")) {
            Map<?, ?> payload = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            Upload upload = uploads.get(String.valueOf(payload.get("upload_id")));
            if (upload == null || upload.video == null || upload.thumbnail == null) {
                answer.put("status", "fail");
                answer.put("message", "Video or thumbnail missing for this upload");
            } else {
                upload.caption = String.valueOf(payload.get("caption"));
                answer.put("status", "ok");
                answer.put("media", Collections.singletonMap("caption", upload.caption));
            }
        } else if (path.equals("qe/expose/")) {
            answer.put("status", "ok");
        } else {
            answer.put("status", "fail");
            answer.put("message", "No such endpoint: " + path);
        }
        byte[] reply = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Upload upload(String uploadId) {
        return uploads.computeIfAbsent(uploadId, id -> new Upload());
    }

    // The parts of a multipart/form-data body by name, each as ISO-8859-1 text so that bytes keep.
    private static Map<String, String> multipart(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int nameAt = part.indexOf("name=\"");
            int dataAt = part.indexOf("\r\n\r\n");
            if (nameAt >= 0 && dataAt > nameAt) {
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                parts.put(name, part.substring(dataAt + 4, part.length() - 2));
            }
        }
        return parts;
    }
}
