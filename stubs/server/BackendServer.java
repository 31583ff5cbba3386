/*
 * Stand-in for the backend servers behind the app's fixed https URLs: data.backend.example
 * (new installs), api.backend.example (app settings), contact-api.example (contact form),
 * api.pushcheck.example (push check) and data.frames-backend.example (full frame images).
 * JDK classes only. It listens on 127.0.0.1 on a free port as an HTTPS proxy: it answers CONNECT,
 * speaks TLS with the certificate of the given PKCS12 store, then plain HTTP/1.1 (plain
 * absolute-URI requests work too). Settings come from settings.json, frames from frames.json, both
 * in the data directory (a frame listed there without a file is answered with an empty body).
 * GET /_records (any host) shows what it received.
 * Start: java stubs/server/BackendServer.java <store.p12> <password> [<data dir>, default stubs/server]
 * It prints "PORT <n>" when ready and ends when its stdin closes or on SIGTERM.
 */
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.*;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final String JSON = "application/json; charset=utf-8";
    static final Map<String, Boolean> DONE = Map.of("success", true), REFUSED = Map.of("success", false);
    static final Map<String, List<Object>> records = new LinkedHashMap<>();
    static final Set<String> pushes = new HashSet<>();
    static SSLSocketFactory tls;
    static Path dir;

    record Reply(int code, String type, byte[] body) {
        Reply(int code, Object json) {
            this(code, JSON, toJson(json).getBytes(UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore store = KeyStore.getInstance(new File(args[0]), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        dir = Path.of(args.length > 2 ? args[2] : "stubs/server");
        for (String name : List.of("installs", "settings", "contacts", "pchecks")) records.put(name, new ArrayList<>());

        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread stdin = new Thread(() -> {
            try {
                // Started in the background with stdin from /dev/null: only SIGTERM ends it.
                if (Files.readSymbolicLink(Path.of("/proc/self/fd/0")).toString().equals("/dev/null")) return;
            } catch (Exception ignored) {
            }
            try {
                while (System.in.read() >= 0) ;
            } catch (IOException ignored) {
            }
            System.exit(0);
        });
        stdin.setDaemon(true);
        stdin.start();
        System.out.println("PORT " + server.getLocalPort());
        System.out.flush();
        while (true) {
            Socket socket = server.accept();
            Thread t = new Thread(() -> serve(socket));
            t.setDaemon(true);
            t.start();
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            InputStream raw = socket.getInputStream();
            String line = readLine(raw);
            if (line != null && line.startsWith("CONNECT ")) {
                String target = line.split(" ")[1];
                String host = target.substring(0, target.lastIndexOf(':'));
                for (String h = readLine(raw); h != null && !h.isEmpty(); h = readLine(raw)) ;
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                socket.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.createSocket(socket, null, true);
                try (secure) {
                    http(new BufferedInputStream(secure.getInputStream()), secure.getOutputStream(), null, host);
                }
            } else {
                http(new BufferedInputStream(raw), socket.getOutputStream(), line, null);
            }
        } catch (IOException ignored) {
        }
    }

    static void http(InputStream in, OutputStream out, String line, String tunnelHost) throws IOException {
        for (line = line != null ? line : readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            String[] request = line.split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            String target = request[1], host = tunnelHost;
            if (target.contains("://")) {
                URI uri = URI.create(target);
                host = uri.getHost();
                target = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            } else if (headers.containsKey("host")) {
                host = headers.get("host");
            }
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            int q = target.indexOf('?');
            Reply reply;
            try {
                reply = route(request[0], host, q < 0 ? target : target.substring(0, q),
                        query(q < 0 ? "" : target.substring(q + 1)), headers, body);
            } catch (RuntimeException e) {
                reply = new Reply(400, REFUSED);
            }
            boolean close = "close".equalsIgnoreCase(headers.get("connection")) || !"HTTP/1.1".equals(request[2]);
            out.write(("HTTP/1.1 " + reply.code() + (reply.code() == 200 ? " OK" : " Refused") + "\r\nContent-Type: " + reply.type()
                    + "\r\nContent-Length: " + reply.body().length + (close ? "\r\nConnection: close" : "") + "\r\n\r\n").getBytes(ISO_8859_1));
            out.write(reply.body());
            out.flush();
            if (close) return;
        }
    }

    static Reply route(String method, String host, String path, Map<String, String> query, Map<String, String> headers, byte[] body) throws IOException {
        if (path.equals("/_records")) {
            synchronized (records) {
                return new Reply(200, records);
            }
        }
        String get = method.equals("GET") ? host + path : "", post = method.equals("POST") ? host + path : "";
        if (post.equals("data.backend.example/api/applications/new_install/")) {
            Map<String, String> form = multipart(headers.get("content-type"), body);
            if (blank(form.get("uid")) || blank(form.get("package_name"))) return new Reply(400, REFUSED);
            record("installs", form);
            return new Reply(200, DONE);
        }
        if (get.equals("api.backend.example/api/get_app_settings")) {
            record("settings", query);
            Object app = ((Map<?, ?>) read("settings.json")).get(query.get("package_name"));
            if (!(app instanceof Map)) return new Reply(404, REFUSED);
            Map<Object, Object> answer = new LinkedHashMap<>();
            answer.put("success", true);
            answer.putAll((Map<?, ?>) app);
            return new Reply(200, answer);
        }
        if (post.equals("contact-api.example/Prod/submitForm")) {
            Object form = new Json(new String(body, UTF_8)).value();
            Map<?, ?> f = form instanceof Map ? (Map<?, ?>) form : Map.of();
            boolean ok = !blank(f.get("userQuery")) && !blank(f.get("userName")) && !blank(f.get("userMessage"))
                    && String.valueOf(f.get("userEmail")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("accepted", ok);
            entry.put("form", form);
            record("contacts", entry);
            return ok ? new Reply(200, DONE) : new Reply(400, REFUSED);
        }
        if (get.equals("api.pushcheck.example/api/pcheck")) {
            String uuid = query.get("uuid"), tag = query.get("ptag");
            if (blank(uuid) || blank(tag)) return new Reply(400, "text/plain", "0".getBytes(UTF_8));
            String answer;
            synchronized (pushes) {
                answer = pushes.add(uuid + "\n" + tag) ? "0" : "1";
            }
            record("pchecks", Map.of("uuid", uuid, "ptag", tag, "answer", answer,
                    "code_version", String.valueOf(headers.get("code-version")), "package_name", String.valueOf(headers.get("package-name"))));
            return new Reply(200, "text/plain", answer.getBytes(UTF_8));
        }
        if (get.equals("data.frames-backend.example/api/img/get_image/")) {
            for (Object o : (List<?>) read("frames.json")) {
                Map<?, ?> frame = (Map<?, ?>) o;
                if (frame.get("type").equals(query.get("type")) && String.valueOf(frame.get("id")).equals(query.get("id")))
                    return frame.get("file") == null ? new Reply(200, "text/plain", new byte[0])
                            : new Reply(200, Map.of("url", "https://data.frames-backend.example/img/" + frame.get("file")));
            }
            return new Reply(404, REFUSED);
        }
        if (get.startsWith("data.frames-backend.example/img/")) {
            String file = path.substring("/img/".length());
            for (Object o : (List<?>) read("frames.json"))
                if (file.equals(((Map<?, ?>) o).get("file"))) return new Reply(200, "image/png", Files.readAllBytes(dir.resolve(file)));
        }
        return new Reply(404, REFUSED);
    }

    static void record(String kind, Object what) {
        synchronized (records) {
            records.get(kind).add(what);
        }
    }

    static boolean blank(Object o) {
        return !(o instanceof String) || ((String) o).isBlank();
    }

    static Object read(String file) throws IOException {
        return new Json(Files.readString(dir.resolve(file))).value();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') line.write(c);
        if (c < 0 && line.size() == 0) return null;
        String s = line.toString(ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if (String.valueOf(headers.get("transfer-encoding")).toLowerCase().contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                body.write(in.readNBytes(size));
            for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) ;
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    static Map<String, String> query(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> form = new LinkedHashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) return form;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, end));
            if (!name.find()) continue;
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            form.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
        }
        return form;
    }

    static String toJson(Object o) {
        if (o instanceof Map<?, ?> map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> j.add(toJson(String.valueOf(k)) + ":" + toJson(v)));
            return j.toString();
        }
        if (o instanceof List<?> list) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            list.forEach(v -> j.add(toJson(v)));
            return j.toString();
        }
        if (!(o instanceof String s)) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** A small JSON reader: objects keep their order, numbers keep their written form as BigDecimal. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> map = new LinkedHashMap<>();
                if (!next('}')) {
                    do {
                        skip();
                        String key = string();
                        expect(':');
                        map.put(key, value());
                    } while (next(','));
                    expect('}');
                }
                return map;
            }
            if (c == '[') {
                i++;
                List<Object> list = new ArrayList<>();
                if (!next(']')) {
                    do list.add(value()); while (next(','));
                    expect(']');
                }
                return list;
            }
            if (c == '"') return string();
            for (String word : List.of("true", "false", "null"))
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            return new BigDecimal(s.substring(start, i));
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') b.append(c);
                else {
                    char e = s.charAt(i++);
                    if (e == 'u') {
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    } else b.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(e)));
                }
            }
            return b.toString();
        }

        boolean next(char c) {
            skip();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!next(c)) throw new IllegalArgumentException(c + " expected at " + i);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
