package ro.privavel.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-side starter for stubs/RadioApiStub.java, the stand-in for the radio's own server (radio API
 * and HLS stream). It runs the stub once per JVM as a child process, never inside this JVM. This JVM
 * must be started with -Djdk.net.hosts.file=&lt;dir&gt;/hosts and
 * -Djavax.net.ssl.trustStore=&lt;dir&gt;/truststore.p12 (password changeit); the stub writes both
 * files into that dir before start() returns, so call start() before any network use.
 */
public final class RadioApiStub {

    public static final String LIVE_STREAM_URL = "https://radio-api.example/hls/live.m3u8";
    public static final String MULTI_STREAM_URL = "https://radio-api.example/hls/multi/master.m3u8";

    // Kept in a system property, not a static field: each Robolectric sandbox loads this class anew.
    private static final String STARTED = "radio.stub.dir";

    private RadioApiStub() {
    }

    /** Starts the stub unless this JVM already did, and returns its work dir. */
    public static File start() {
        synchronized (System.getProperties()) {
            String started = System.getProperty(STARTED);
            if (started != null) {
                return new File(started);
            }
            File root = repoRoot();
            String hosts = System.getProperty("jdk.net.hosts.file");
            File dir = hosts != null ? new File(hosts).getAbsoluteFile().getParentFile() : new File(root, "target/stub");
            new File(dir, "stream_err").delete();
            new File(dir, "http_status").delete();
            List<String> cmd = new ArrayList<>(List.of(
                    new File(System.getProperty("java.home"), "bin/java").getPath(),
                    new File(root, "stubs/RadioApiStub.java").getPath(), dir.getPath(), "--exit-on-stdin-eof"));
            if (System.getProperty("radio.stub.songSeconds") != null) {
                cmd.add("--song-seconds=" + System.getProperty("radio.stub.songSeconds"));
            }
            try {
                Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                BufferedReader out = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder log = new StringBuilder();
                for (String line; (line = out.readLine()) != null; ) {
                    log.append(line).append('\n');
                    if (line.startsWith("RadioApiStub ready")) {
                        Thread drain = new Thread(() -> {
                            try {
                                for (String l; (l = out.readLine()) != null; ) {
                                    System.err.println("[stub] " + l);
                                }
                            } catch (IOException ignored) {
                            }
                        });
                        drain.setDaemon(true);
                        drain.start();
                        System.setProperty(STARTED, dir.getPath());
                        return dir;
                    }
                }
                throw new IllegalStateException("radio API stub did not start:\n" + log);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Makes the stream call answer with this stream_err; null restores "". */
    public static void setStreamError(String error) {
        control("stream_err", error);
    }

    /** Makes the stream call answer with an empty stream_url; false restores the live stream's. */
    public static void setNoStreamUrl(boolean none) {
        control("no_stream_url", none ? "1" : null);
    }

    /** Makes the stream, tracks and boot calls answer with this HTTP status (body "{}"); 200 restores them. */
    public static void setApiStatus(int code) {
        control("http_status", code == 200 ? null : String.valueOf(code));
    }

    private static void control(String name, String value) {
        File f = new File(start(), name);
        try {
            if (value == null) {
                Files.deleteIfExists(f.toPath());
            } else {
                Files.writeString(f.toPath(), value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static File repoRoot() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/RadioApiStub.java").isFile()) {
                return d;
            }
        }
        throw new IllegalStateException("stubs/RadioApiStub.java not found above " + System.getProperty("user.dir"));
    }
}
