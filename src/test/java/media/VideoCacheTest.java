package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;


import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.network.NetworkStateReceiver;
import media.cache.proxy.ProxyServer;
import media.cache.proxy.model.ProxyRequest;
import media.player.Player;
import media.player.PlayerConfig;
import media.player.PlayerType;
import media.player.PlayerWrapper;
import media.player.engine.BasePlayer;
import media.sdk.player.cache.PlayerCacheTask;
import shared.media.cache.CacheConfig;
import shared.media.cache.CacheSettings;
import shared.media.cache.storage.CacheStorage;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The video cache as the video view drives it: download, local proxy, player events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer source;
    private final AtomicInteger downloads = new AtomicInteger();
    private final byte[] video = wav(64000);
    private String base;
    private File root;

    /** What the player reported, in order: "ready <url>", "changed <url>", "progress <n>", "start", "prepared", "error". */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.createContext("/video.wav", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        source.start();
        base = "http://127.0.0.1:" + source.getAddress().getPort();
        root = Files.createTempDirectory("cache").toFile();
        // As MainApplication sets the cache up, on any free port.
        CacheConfig config = new CacheConfig(app, root, 2 * 1024 * 1024 * 1024L, 30000, 30000, 60000, false, true, 0, false, 20 * 1024 * 1024L, 10 * 1024 * 1024L, 3);
        ProxyServer.getInstance().config = config;
        new CacheStorage(config);
        CacheSettings.getInstance().config = config;
        ProxyServer.getInstance().registerReceiver(app);
    }

    @After
    public void tearDown() {
        source.stop(0);
    }

    @Test
    public void videoIsCachedServedByTheProxyAndPlayed() throws Exception {
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(r -> r instanceof NetworkStateReceiver));
        String url = base + "/video.wav";
        BasePlayer player = prepareVideo(url);
        awaitEvent("start");
        String proxyUrl = events.get(0).substring(6);
        assertTrue(events.get(0), proxyUrl.startsWith("http://127.0.0.1:"));
        assertEquals(1, events.stream().filter(e -> e.startsWith("ready")).count());
        assertTrue(events.contains("progress 100"));
        assertTrue(player.proxyTask.finished);
        assertTrue(new File(root, ProxyServer.key(url)).isFile());

        HttpURLConnection range = (HttpURLConnection) new URL(proxyUrl).openConnection();
        range.setRequestProperty("Range", "bytes=1000-1999");
        assertEquals(206, range.getResponseCode());
        assertEquals("bytes 1000-1999/" + video.length, range.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(video, 1000, 2000), read(range));
        assertArrayEquals(video, read((HttpURLConnection) new URL(proxyUrl).openConnection()));

        // As the video view's onSourceSet does: the engine plays the proxy url.
        player.setDataSource(app, Uri.parse(proxyUrl));
        player.prepare();
        awaitEvent("prepared");
        assertEquals(2000, player.getDuration());

        // Released, then asked again: served from the cached file, not downloaded again.
        player.release();
        assertFalse(ProxyServer.getInstance().tasks.containsKey(url));
        events.clear();
        prepareVideo(url);
        awaitEvent("start");
        assertEquals("ready " + proxyUrl, events.get(0));
        assertEquals(1, downloads.get());
    }

    @Test
    public void urlThatCannotBeCachedIsPlayedFromItsSource() {
        String url = base + "/missing.mp4";
        BasePlayer player = prepareVideo(url);
        awaitEvent("changed " + url);
        assertFalse(player.proxyTask.enabled);
        assertFalse(events.stream().anyMatch(e -> e.startsWith("ready") || e.equals("start")));
    }

    /** What CustomVideoView.initPlayer and prepareVideo do with a new player. */
    private BasePlayer prepareVideo(String url) {
        PlayerConfig config = new PlayerConfig();
        config.cacheEnabled = true;
        BasePlayer player = new PlayerWrapper(app, PlayerType.EXO_PLAYER, config).player;
        player.stateListener = new Player.StateListener() {
            public void onStart(Player p) { events.add("start"); }
            public void onSourceSet(Player p, String u) { events.add("ready " + u); }
            public void onProgress(Player p, int percent, long size) { events.add("progress " + percent); }
            public void onVolumeChanged(Player p, float volume) { }
            public void onUrlChanged(Player p, String u) { events.add("changed " + u); }
        };
        player.preparedListener = p -> events.add("prepared");
        player.errorListener = (p, code, error) -> events.add("error " + error);
        PlayerCacheTask cacheTask = player.proxyTask;
        cacheTask.url = url;
        cacheTask.request = new ProxyRequest(url, 4);
        ProxyServer proxyServer = ProxyServer.getInstance();
        proxyServer.registerListener(url, cacheTask.listener);
        cacheTask.request.status = 1;
        proxyServer.handler.obtainMessage(2, cacheTask.request).sendToTarget();
        proxyServer.startRequest(cacheTask.request, null);
        return player;
    }

    private void awaitEvent(String event) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!events.contains(event)) {
            assertTrue("no " + event + " in " + events, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** A WAV file of 16 kHz mono 16-bit sound, dataSize bytes of it. */
    private static byte[] wav(int dataSize) {
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        for (int i = 0; i < dataSize / 2; i++) {
            b.putShort((short) (Math.sin(i / 10.0) * 8000));
        }
        return b.array();
    }
}
