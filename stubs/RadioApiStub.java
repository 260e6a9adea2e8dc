/*
 * Stand-in for the radio's own server (radio API and its HLS audio stream), which can't be had here.
 * It is not part of the app: it runs in its own JVM on loopback only, and the run points the app's
 * host names (radio-api.example, api.radio.example) at it with a JVM hosts file and a trust store.
 *
 * Run: java stubs/RadioApiStub.java <workdir> [--https=443] [--http=80] [--song-seconds=20] [--exit-on-stdin-eof]
 * On start it writes into <workdir>: hosts, stub.p12 (server key), truststore.p12 (its certificate),
 * hls/live/ (a pool of AAC segments made by ffmpeg) and hls/multi/ (video, audio and subtitle
 * renditions); then it serves HTTPS and HTTP on 127.0.0.1, prints "RadioApiStub ready ..." and
 * serves until killed.
 *   .../stream.php, .../streams_r.php  {"stream_url": <live HLS, "" while workdir/no_stream_url exists>,
 *                                       "stream_err": <workdir/stream_err or "">}
 *   .../tracks.php                     current song and history; the song changes every --song-seconds
 *   .../boot.php                       terms and privacy links
 *   /hls/live.m3u8                     live sliding window (no ENDLIST) over the segment pool
 *   /hls/multi/master.m3u8             VOD: audio ro/en, video 320x180 and 160x90, WebVTT ro/en
 * A file workdir/http_status holding a number makes the three API calls answer with that status.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * main sets the static state that handle reads (dir, the ports, songMillis, and durations, which
 * makeLiveMedia fills) before it starts the two servers, so the set-up steps must come first. Both
 * servers send every request to handle, which picks an answer by the ending of the path. The
 * control files are read again on each API request, so changing one takes effect on the next call
 * without a restart. tracks and livePlaylist work out their answers from the wall-clock time since
 * START rather than from stored progress, so calls made at the same moment agree.
 */
public class RadioApiStub {

    static final String PASSWORD = "changeit";
    static final String[] HOSTS = {"radio-api.example", "api.radio.example"};
    static final int WINDOW = 6;
    static final String[] SONGS = {
            "Ana Lungu - Vara pe plaja", "The Night Owls - Neon Streets", "Mara Dinu - Departe de tine",
            "Blue Harbor - Ocean Drive", "DJ Tavi - Ritmul noptii", "Clara Voss - Paper Hearts",
            "Sonic Avenue - Lights Out", "Radu Stan - Inima de foc", "Luna Park - Midnight Run",
            "Elena Mirea - Dor de mare", "Kite Runners - Skyline", "Vlad Ionescu - Pasi pe nisip"};

    static Path dir;
    static int httpsPort = 443, httpPort = 80;
    static long songMillis = 20_000;
    static final long START = System.currentTimeMillis();
    static final List<Double> durations = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        boolean watchStdin = false;
        for (String a : args) {
            if (a.startsWith("--https=")) httpsPort = Integer.parseInt(a.substring(8));
            else if (a.startsWith("--http=")) httpPort = Integer.parseInt(a.substring(7));
            else if (a.startsWith("--song-seconds=")) songMillis = Long.parseLong(a.substring(15)) * 1000;
            else if (a.equals("--exit-on-stdin-eof")) watchStdin = true;
            else dir = Path.of(a).toAbsolutePath().normalize();
        }
        if (dir == null) throw new IllegalArgumentException("usage: RadioApiStub <workdir> [options]");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("hosts"), "127.0.0.1 localhost " + String.join(" ", HOSTS) + "\n");
        makeCertificate();
        makeLiveMedia();
        makeMultiMedia();

        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", RadioApiStub::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        if (watchStdin) {
            // Started by a test JVM: when that JVM goes, our stdin closes and so do we.
            Thread t = new Thread(() -> {
                try { while (System.in.read() >= 0) { } } catch (IOException ignored) { }
                System.exit(0);
            });
            t.setDaemon(true);
            t.start();
        }
        System.out.println("RadioApiStub ready https=" + httpsPort + " http=" + httpPort + " dir=" + dir
                + " live=" + base() + "/hls/live.m3u8 multi=" + base() + "/hls/multi/master.m3u8");
        System.out.flush();
    }

    static String base() {
        return "https://" + HOSTS[0] + (httpsPort == 443 ? "" : ":" + httpsPort);
    }

    // ---- set-up -------------------------------------------------------------------------------

    static void makeCertificate() throws Exception {
        Path key = dir.resolve("stub.p12"), trust = dir.resolve("truststore.p12"), cer = dir.resolve("stub.cer");
        if (Files.exists(key) && Files.exists(trust)) return; // kept, so JVMs already started keep trusting it
        Files.deleteIfExists(key);
        Files.deleteIfExists(trust);
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", "SAN=dns:" + HOSTS[0] + ",dns:" + HOSTS[1]
                        + ",dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", key.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-alias", "stub", "-keystore", key.toString(), "-storepass", PASSWORD,
                "-file", cer.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "radio-stub", "-file", cer.toString(),
                "-storetype", "PKCS12", "-keystore", trust.toString(), "-storepass", PASSWORD);
    }

    static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir.resolve("stub.p12").toFile())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A minute of 440 Hz AAC-LC in ~2 s MPEG-TS segments; the live window loops over them. */
    static void makeLiveMedia() throws Exception {
        Path live = Files.createDirectories(dir.resolve("hls/live"));
        ffmpeg(live, "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=60",
                "-c:a", "aac", "-b:a", "64k", "-ac", "2", "-f", "hls", "-hls_time", "2", "-hls_playlist_type", "vod",
                "-hls_segment_filename", "seg%d.ts", "pool.m3u8");
        for (String line : Files.readAllLines(live.resolve("pool.m3u8"))) {
            if (!line.startsWith("#EXTINF:")) continue;
            double d = Double.parseDouble(line.substring(8, line.indexOf(',')));
            if (d < 1.0) break; // the short tail segment is left out of the loop
            durations.add(d);
        }
    }

    /** VOD with two audio languages, two video heights and WebVTT subtitles, for track menus. */
    static void makeMultiMedia() throws Exception {
        Path multi = Files.createDirectories(dir.resolve("hls/multi"));
        List<String> cmd = new ArrayList<>(List.of("-f", "lavfi", "-i", "testsrc2=size=320x180:rate=10:duration=6",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=6", "-f", "lavfi", "-i", "sine=frequency=660:duration=6"));
        for (String h : new String[]{"180", "90"}) {
            cmd.addAll(List.of("-map", "0:v", "-vf", "scale=-2:" + h, "-c:v", "libx264", "-preset", "ultrafast",
                    "-profile:v", "baseline", "-level", "3.0", "-g", "20", "-keyint_min", "20", "-sc_threshold", "0"));
            cmd.addAll(hls("video_" + h));
        }
        String[] langs = {"ro", "en"};
        for (int i = 0; i < langs.length; i++) {
            cmd.addAll(List.of("-map", (i + 1) + ":a", "-c:a", "aac", "-b:a", "48k"));
            cmd.addAll(hls("audio_" + langs[i]));
        }
        ffmpeg(multi, cmd.toArray(new String[0]));
        StringBuilder master = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:4\n#EXT-X-INDEPENDENT-SEGMENTS\n");
        String[] names = {"Romana", "English"};
        for (int i = 0; i < langs.length; i++) {
            String l = langs[i], def = i == 0 ? "YES" : "NO";
            master.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"").append(l).append("\",NAME=\"")
                    .append(names[i]).append("\",DEFAULT=").append(def).append(",AUTOSELECT=YES,URI=\"audio_")
                    .append(l).append(".m3u8\"\n");
            master.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",LANGUAGE=\"").append(l).append("\",NAME=\"")
                    .append(names[i]).append("\",DEFAULT=NO,AUTOSELECT=YES,URI=\"subs_").append(l).append(".m3u8\"\n");
            StringBuilder pl = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int s = 0; s < 3; s++) {
                // ffmpeg's TS timestamps start at 1.4 s (126000 ticks of 90 kHz): map cue time 0 there.
                Files.writeString(multi.resolve("subs_" + l + "_" + s + ".vtt"),
                        "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:126000,LOCAL:00:00:00.000\n\n00:00:0" + (2 * s)
                                + ".000 --> 00:00:0" + (2 * s + 2) + ".000\n" + names[i] + " " + (s + 1) + "\n");
                pl.append("#EXTINF:2.0,\nsubs_").append(l).append('_').append(s).append(".vtt\n");
            }
            Files.writeString(multi.resolve("subs_" + l + ".m3u8"), pl.append("#EXT-X-ENDLIST\n"));
        }
        String codecs = ",CODECS=\"avc1.42c01e,mp4a.40.2\",AUDIO=\"aud\",SUBTITLES=\"subs\"\n";
        master.append("#EXT-X-STREAM-INF:BANDWIDTH=300000,RESOLUTION=320x180,FRAME-RATE=10.000").append(codecs)
                .append("video_180.m3u8\n");
        master.append("#EXT-X-STREAM-INF:BANDWIDTH=150000,RESOLUTION=160x90,FRAME-RATE=10.000").append(codecs)
                .append("video_90.m3u8\n");
        Files.writeString(multi.resolve("master.m3u8"), master);
    }

    static List<String> hls(String name) {
        return List.of("-f", "hls", "-hls_time", "2", "-hls_playlist_type", "vod",
                "-hls_segment_filename", name + "_%d.ts", name + ".m3u8");
    }

    static void ffmpeg(Path cwd, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-hide_banner", "-loglevel", "error", "-nostdin", "-y"));
        cmd.addAll(List.of(args));
        runIn(cwd.toFile(), cmd.toArray(new String[0]));
    }

    static void run(String... cmd) throws Exception {
        runIn(dir.toFile(), cmd);
    }

    static void runIn(File cwd, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(cwd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
    }

    // ---- serving ------------------------------------------------------------------------------

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith(".php")) {  // the API calls, for the run's log
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
            }
            if (path.endsWith("stream.php") || path.endsWith("streams_r.php")) {
                api(ex, "{\"stream_url\": \"" + (control("no_stream_url", "1").isEmpty() ? base() + "/hls/live.m3u8" : "")
                        + "\", \"stream_err\": \""
                        + esc(control("stream_err", "stream unavailable")) + "\"}");
            } else if (path.endsWith("tracks.php")) {
                api(ex, tracks());
            } else if (path.endsWith("boot.php")) {
                api(ex, "{\"data\": {\"features\": {\"tos\": \"" + base() + "/dancefm/terms.html\", \"privacy\": \""
                        + base() + "/dancefm/privacy.html\"}}}");
            } else if (path.endsWith("terms.html") || path.endsWith("privacy.html")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>"
                        + (path.endsWith("terms.html") ? "Termeni si conditii" : "Politica de confidentialitate")
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/hls/live.m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", livePlaylist().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/hls/live/\\d+\\.ts")) {
                long n = Long.parseLong(path.substring(10, path.length() - 3));
                file(ex, dir.resolve("hls/live/seg" + (n % durations.size()) + ".ts"));
            } else if (path.startsWith("/hls/multi/")) {
                file(ex, dir.resolve("hls/multi").resolve(path.substring(11)).normalize());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Reads the control file workdir/name: "" when absent, else its text (fallback when blank). */
    static String control(String name, String fallback) throws IOException {
        Path f = dir.resolve(name);
        if (!Files.exists(f)) return "";
        String s = Files.readString(f).trim();
        return s.isEmpty() ? fallback : s;
    }

    static void api(HttpExchange ex, String json) throws IOException {
        String status = control("http_status", "500");
        int code = status.isEmpty() ? 200 : Integer.parseInt(status);
        send(ex, code, "application/json; charset=utf-8",
                (code == 200 ? json : "{}").getBytes(StandardCharsets.UTF_8));
    }

    static String tracks() {
        long slot = (System.currentTimeMillis() - START) / songMillis;
        StringBuilder sb = new StringBuilder("{\"data\": {\"current\": {\"name\": \"")
                .append(esc(SONGS[(int) (slot % SONGS.length)])).append("\"}, \"history\": [");
        for (int i = 1; i <= 5; i++) { // most recent first; before the first change the list rolls back round
            sb.append(i > 1 ? ", " : "").append("{\"name\": \"")
                    .append(esc(SONGS[(int) Math.floorMod(slot - i, (long) SONGS.length)])).append("\"}");
        }
        String changed = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(START + slot * songMillis),
                ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return sb.append("]}, \"meta\": {\"lastupdate\": \"").append(changed)
                .append("\", \"havedata\": true, \"version\": \"1\"}}").toString();
    }

    /**
     * The window ends at the last segment completed by now, as if the stream began WINDOW segments
     * before the stub started. Segment n plays pool file n % size, so each pass over the pool starts
     * with a timestamp jump, marked as a discontinuity.
     */
    static String livePlaylist() {
        int size = durations.size();
        double pool = durations.stream().mapToDouble(Double::doubleValue).sum();
        double elapsed = (System.currentTimeMillis() - START) / 1000.0 + 2.0 * WINDOW;
        long loops = (long) (elapsed / pool);
        double rest = elapsed - loops * pool;
        int done = 0;
        for (double sum = 0; done < size && sum + durations.get(done) <= rest; done++) {
            sum += durations.get(done);
        }
        long end = loops * size + done, first = Math.max(0, end - WINDOW);
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:")
                .append(first).append("\n#EXT-X-DISCONTINUITY-SEQUENCE:").append(first / size).append('\n');
        for (long n = first; n < end; n++) {
            if (n % size == 0 && n > first) sb.append("#EXT-X-DISCONTINUITY\n");
            sb.append(String.format("#EXTINF:%.6f,%nlive/%d.ts%n", durations.get((int) (n % size)), n));
        }
        return sb.toString();
    }

    static void file(HttpExchange ex, Path f) throws IOException {
        if (!f.startsWith(dir.resolve("hls")) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getFileName().toString();
        String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".vtt") ? "text/vtt" : "video/mp2t";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
