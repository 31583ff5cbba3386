package com.drabevik.photoframe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts stubs/server/BackendServer.java as its own process and points the app's https traffic at
 * it through the JVM proxy settings (the trust store comes from surefire's argLine).
 */
public final class StubBackend implements AutoCloseable {

    private final Process mProcess;
    private final int mPort;

    private StubBackend(Process process, int port) {
        mProcess = process;
        mPort = port;
    }

    public static StubBackend start() throws IOException {
        return start("stubs/server");
    }

    /** Starts the server with its data (frames.json, settings.json) from another folder. */
    public static StubBackend start(String dataDir) throws IOException {
        String java = System.getProperty("java.home") + "/bin/java";
        Process process = new ProcessBuilder(java, "stubs/server/BackendServer.java",
                "target/stub-server.p12", "changeit", dataDir).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8)).readLine();
        if (line == null || !line.startsWith("PORT ")) {
            process.destroy();
            throw new IOException("stand-in server did not start: " + line);
        }
        int port = Integer.parseInt(line.substring(5).trim());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return new StubBackend(process, port);
    }

    /** What the server recorded, as JSON. */
    public String records() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + mPort + "/_records")
                .openConnection(Proxy.NO_PROXY);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        mProcess.destroy();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
