package media.cache.proxy.task;

import android.util.Log;

import media.cache.proxy.ProxyServer;
import media.cache.proxy.model.ProxyRequest;
import shared.media.cache.CacheConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Downloads one url on its own thread into tempFile, renamed to file once complete. pause() stops
 * the transfer, resume() goes on from the bytes already cached (a Range request), release() stops
 * it and drops an unfinished file. The local proxy streams tempFile while it grows, waiting in
 * awaitCached for bytes not downloaded yet (a waiting reader resumes a paused download).
 */
public class ProxyCacheTask implements Runnable {
    public static final int FORBIDDEN = 0;
    public static final int READY = 1;
    public static final int PROGRESS = 2;
    public static final int FINISHED = 3;

    public final ProxyRequest request;
    public final File file;
    public final File tempFile;
    private final ProxyServer server;
    private final CacheConfig config;
    private final Map<String, String> headers;
    /** Length of the file, known once ready. */
    public volatile long total = -1;
    public volatile long cached;
    public volatile boolean ready;
    public volatile boolean done;
    public volatile boolean failed;
    private boolean paused;
    private boolean released;
    private int percent = -1;

    public ProxyCacheTask(ProxyServer server, ProxyRequest request, Map<String, String> headers, File file) {
        this.server = server;
        this.config = server.config;
        this.request = request;
        this.headers = headers;
        this.file = file;
        this.tempFile = new File(file.getPath() + ".download");
    }

    public void start() {
        new Thread(this, "ProxyCacheTask").start();
    }

    @Override
    public void run() {
        try {
            if (!file.isFile()) {
                while (!transfer()) {
                    synchronized (this) {
                        while (paused && !released) {
                            wait();
                        }
                        if (released) {
                            tempFile.delete();
                            return;
                        }
                    }
                }
                if (!tempFile.renameTo(file)) {
                    throw new IOException("cannot rename " + tempFile);
                }
                trimCache();
            } else {
                total = file.length();
                ready = true;
                server.notifyListener(request, READY, 0, 0);
                file.setLastModified(System.currentTimeMillis());
            }
            synchronized (this) {
                cached = total;
                done = true;
                notifyAll();
            }
            server.notifyListener(request, PROGRESS, 100, total);
            server.notifyListener(request, FINISHED, 0, 0);
        } catch (IOException | InterruptedException e) {
            Log.w("MediaSDK", "cache failed url=" + request.url, e);
            synchronized (this) {
                failed = true;
                notifyAll();
            }
            tempFile.delete();
            // Before the proxy could serve it, the url is played from its source.
            if (!ready) {
                server.notifyListener(request, FORBIDDEN, 0, 0);
            }
        }
    }

    /**
     * One connection: downloads from cached on. False when paused or released before the end.
     */
    private boolean transfer() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (cached > 0) {
                connection.setRequestProperty("Range", "bytes=" + cached + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                cached = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL || cached == 0) {
                throw new IOException("HTTP " + code);
            }
            if (!ready) {
                long length = connection.getContentLengthLong();
                if (length <= 0 || length > config.maxCacheSize) {
                    throw new IOException("cannot cache length " + length);
                }
                total = length;
                ready = true;
                server.notifyListener(request, READY, 0, 0);
            }
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(tempFile, "rw")) {
                out.seek(cached);
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (cached < total && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    synchronized (this) {
                        cached += n;
                        notifyAll();
                        if (paused || released) {
                            return false;
                        }
                    }
                    int p = (int) (cached * 100 / total);
                    if (p != percent && p < 100) {
                        percent = p;
                        server.notifyListener(request, PROGRESS, p, cached);
                    }
                }
            }
            if (cached < total) {
                throw new IOException("connection closed at " + cached + " of " + total);
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    /** Deletes the least recently used cached files while the folder holds more than maxCacheSize. */
    private void trimCache() {
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long size = 0;
        for (File f : files) {
            size += f.length();
            if (size > config.maxCacheSize && !f.getName().endsWith(".download")) {
                f.delete();
            }
        }
    }

    /**
     * Waits up to timeout ms until the byte at position is cached; returns the cached length.
     */
    public synchronized long awaitCached(long position, long timeout) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeout;
        while (cached <= position && !done && !failed && !released) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            paused = false;
            notifyAll();
            wait(left);
        }
        return cached;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    /**
     * The download is sequential: a seek needs the bytes up to the new position, so a paused
     * download goes on.
     */
    public void seekTo(long position, long duration) {
        resume();
    }

    public synchronized void release() {
        released = true;
        notifyAll();
    }
}
