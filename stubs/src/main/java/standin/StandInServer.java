/*
 * Stand-in for the servers that can't be had here: the app's own server (model list, video copy
 * text, ad config and ad report, in its BaseResponse form) and DashScope's asynchronous image
 * synthesis. It listens on 127.0.0.1 at a free port; redirect() gives the OkHttp interceptor that
 * moves every request of the app to it, keeping the host it was meant for in X-Original-Host.
 * The models, the ad config and the prompts it refuses come from stubs/data/standin.json.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Each request goes through one handler that records it in received and routes it by path,
 * answering in the app server's code/message/data/timestamp envelope or in DashScope's
 * request_id/output envelope; image tasks live in a map shared by creation, polling and the
 * /results/ image fetch, so a result image can be fetched only from the same instance that created
 * its task, and the server runs until stop() is called.
 */
public class StandInServer {

    /** One request as the server got it. */
    public static class Received {
        public final String method;
        public final String path;
        public final Headers headers;
        public final String body;

        Received(String method, String path, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    private static class Task {
        final String prompt;
        final String size;
        int polls;

        Task(String prompt, String size) {
            this.prompt = prompt;
            this.size = size;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final HttpServer server;
    private final String base;

    public StandInServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "data", "standin.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The server's own address, e.g. http://127.0.0.1:40123. */
    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** An interceptor that sends every request to this server. */
    public Interceptor redirect() {
        HttpUrl to = HttpUrl.get(base);
        return chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            return chain.proceed(request.newBuilder()
                    .header("X-Original-Host", url.host())
                    .url(url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build())
                    .build());
        };
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        received.add(new Received(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), body));
        try {
            if (path.equals("/api/model/list")) {
                json(exchange, ok(JsonParser.parseString(data.get("models").toString().replace("{base}", base))));
            } else if (path.equals("/api/video/text")) {
                json(exchange, videoText(JsonParser.parseString(body).getAsJsonObject()));
            } else if (path.equals("/api/ad/list")) {
                json(exchange, ok(data.get("ads")));
            } else if (path.equals("/api/ad/report")) {
                json(exchange, adReport(JsonParser.parseString(body).getAsJsonObject()));
            } else if (path.equals("/api/v1/services/aigc/text2image/image-synthesis")) {
                json(exchange, createTask(JsonParser.parseString(body).getAsJsonObject()));
            } else if (path.startsWith("/api/v1/tasks/")) {
                json(exchange, pollTask(path.substring("/api/v1/tasks/".length())));
            } else if (path.startsWith("/results/") && path.endsWith(".png")) {
                String[] size = tasks.get(path.substring(9, path.length() - 4)).size.split("\\*");
                send(exchange, 200, "image/png", png(Integer.parseInt(size[0]), Integer.parseInt(size[1]), path.hashCode()));
            } else if (path.startsWith("/logo/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(200, 200, path.hashCode()));
            } else if (path.startsWith("/files/") && path.endsWith(".pdf")) {
                send(exchange, 200, "application/pdf", pdf(path.substring(7)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Failures go out as plain text with status 400, where DashScope answers with a JSON
            // body holding code, message and request_id, so a client that parses DashScope's error
            // body finds no JSON here.
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject videoText(JsonObject request) {
        String link = request.get("link").getAsString().trim();
        if (!link.matches("(?i)https?://\\S+")) {
            return reply(400, "无法识别的视频链接：" + link, null);
        }
        URI uri = URI.create(link);
        String name = uri.getPath() == null || uri.getPath().length() <= 1 ? "首页视频"
                : uri.getPath().substring(uri.getPath().lastIndexOf('/', uri.getPath().length() - 2) + 1);
        return ok(new Gson().toJsonTree("【" + uri.getHost() + "】视频“" + name + "”的文案：大家好，本期视频来自 "
                + link + " ，感谢观看。"));
    }

    private JsonObject adReport(JsonObject request) {
        int id = request.get("id").getAsInt();
        for (JsonElement ad : data.getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().get("id").getAsInt() == id) {
                int left = Math.max(0, ad.getAsJsonObject().get("maxShows").getAsInt() - request.get("count").getAsInt());
                JsonObject count = new JsonObject();
                count.addProperty("count", left);
                return ok(count);
            }
        }
        return reply(404, "没有这个广告位：" + id, null);
    }

    /**
     * Unlike DashScope, which needs an Authorization key and the X-DashScope-Async header for this
     * call, this accepts any headers and ignores the model field; only input.prompt and
     * parameters.size are read.
     */
    private JsonObject createTask(JsonObject request) {
        String id = UUID.randomUUID().toString();
        String size = request.getAsJsonObject("parameters").get("size").getAsString();
        if (!size.matches("\\d{2,4}\\*\\d{2,4}")) {
            throw new IllegalArgumentException("size must be width*height: " + size);
        }
        tasks.put(id, new Task(request.getAsJsonObject("input").get("prompt").getAsString(), size));
        JsonObject output = new JsonObject();
        output.addProperty("task_id", id);
        output.addProperty("task_status", "PENDING");
        return dashScope(output);
    }

    /** A task answers PENDING to its first poll, then its end. */
    private JsonObject pollTask(String id) {
        Task task = tasks.get(id);
        JsonObject output = new JsonObject();
        output.addProperty("task_id", id);
        if (task == null) {
            output.addProperty("task_status", "UNKNOWN");
            return dashScope(output);
        }
        // DashScope can also report RUNNING between PENDING and the end, while here the second
        // poll already gives SUCCEEDED or FAILED.
        if (task.polls++ == 0) {
            output.addProperty("task_status", "PENDING");
            return dashScope(output);
        }
        for (JsonElement word : data.getAsJsonArray("refusedWords")) {
            if (task.prompt.contains(word.getAsString())) {
                output.addProperty("task_status", "FAILED");
                output.addProperty("code", "DataInspectionFailed");
                output.addProperty("message", "描述中含有不当内容：" + word.getAsString());
                return dashScope(output);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("url", base + "/results/" + id + ".png");
        JsonArray results = new JsonArray();
        results.add(result);
        output.addProperty("task_status", "SUCCEEDED");
        output.add("results", results);
        return dashScope(output);
    }

    private static JsonObject dashScope(JsonObject output) {
        JsonObject reply = new JsonObject();
        reply.addProperty("request_id", UUID.randomUUID().toString());
        reply.add("output", output);
        return reply;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, "success", data);
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        reply.addProperty("timestamp", System.currentTimeMillis());
        return reply;
    }

    /** A PNG of one colour, picked by seed. */
    static byte[] png(int width, int height, int seed) throws IOException {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (seed >> 16);
            row[2 + x * 3] = (byte) (seed >> 8);
            row[3 + x * 3] = (byte) seed;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) deflater.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        out.write(ByteBuffer.allocate(4).putInt(content.length).array());
        out.write(typeBytes);
        out.write(content);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF that names itself. */
    static byte[] pdf(String name) {
        String text = "BT /F1 18 Tf 20 70 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 144]/Contents 4 0 R"
                + "/Resources<</Font<</F1 5 0 R>>>>>>endobj\n4 0 obj<</Length " + text.length() + ">>stream\n" + text
                + "\nendstream endobj\n5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
    }

    private static void json(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
