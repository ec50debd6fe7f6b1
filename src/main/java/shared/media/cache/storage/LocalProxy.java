/*
 * Serves cached videos over loopback HTTP. A single static server socket is bound once. A daemon
 * loop accepts connections and hands each one to its own daemon thread. That thread reads the
 * request line and an optional Range header, then picks its source. A ready, unfinished
 * ProxyCacheTask gives its temp file and full size, and the finished file under the cache root is
 * used otherwise. It then writes a 200, 206, 404 or 416 head and streams bytes. While a task is
 * still downloading, the stream waits on awaitCached for each next chunk.
 */
package shared.media.cache.storage;

import android.util.Log;

import media.cache.proxy.ProxyServer;
import media.cache.proxy.task.ProxyCacheTask;
import shared.media.cache.CacheConfig;
import shared.media.cache.CacheSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The local HTTP proxy on 127.0.0.1: GET /key serves the cached file named key in the cache
 * folder of CacheSettings' config, with Range, also while its ProxyCacheTask still downloads it.
 * One server per process: it listens on the config's port (on a free one when that is taken) and
 * writes the port it got back into the config, which the proxy urls are made from.
 */
public class LocalProxy {
    /**
     * Shared by every LocalProxy instance. The class lock in the constructor makes sure it is
     * bound at most once.
     */
    private static ServerSocket serverSocket;

    public LocalProxy(CacheConfig config) {
        synchronized (LocalProxy.class) {
            if (serverSocket == null) {
                try {
                    InetAddress host = InetAddress.getByName("127.0.0.1");
                    try {
                        // Bound to the loopback address only, with a backlog of 50 pending
                        // connections.
                        serverSocket = new ServerSocket(config.port, 50, host);
                    } catch (BindException e) {
                        // Port 0 asks the system for any free port. The real number is read back
                        // below.
                        serverSocket = new ServerSocket(0, 50, host);
                    }
                } catch (IOException e) {
                    Log.e("MediaSDK", "proxy not started", e);
                    // On failure the config keeps its requested port and no accept thread runs.
                    return;
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        accept();
                    }
                }, "CacheStorage");
                // Daemon threads do not keep the process alive when the rest of it exits.
                thread.setDaemon(true);
                thread.start();
            }
            // Runs for every construction, not only the first, so each config gets the port the
            // server actually listens on.
            config.port = serverSocket.getLocalPort();
        }
    }

    /**
     * Loops until accept throws, for example when the socket is closed. After that no new
     * connections are taken.
     */
    private static void accept() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                // One thread per client, so a response blocked waiting for download bytes does not
                // hold up other requests.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "CacheStorage-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                Log.e("MediaSDK", "proxy accept failed", e);
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        // try-with-resources closes the socket on every return, which matters because each
        // response sends Connection: close.
        try (Socket s = socket) {
            // ISO-8859-1 maps each byte to one char, so header bytes pass through unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = reader.readLine().split(" ");
            long start = 0;
            long end = -1;
            boolean range = false;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                int colon = line.indexOf(':');
                String value = line.substring(colon + 1).trim();
                if (line.substring(0, colon).trim().equalsIgnoreCase("Range") && value.startsWith("bytes=")) {
                    // For example, bytes=100-199 gives start 100 and end 199, while bytes=100-
                    // leaves end at -1, meaning up to the last byte.
                    String[] bounds = value.substring(6).split("-", 2);
                    start = Long.parseLong(bounds[0].trim());
                    end = bounds[1].trim().isEmpty() ? -1 : Long.parseLong(bounds[1].trim());
                    range = true;
                }
            }
            // The path after the leading slash is the cache key, for example GET /abc gives abc.
            String key = requestLine[1].substring(1);
            ProxyCacheTask task = ProxyServer.getInstance().findTask(key);
            // Only a task that is ready and not done is streamed from. Otherwise the file under
            // the cache root is served.
            if (task != null && (task.done || !task.ready)) {
                task = null;
            }
            File source = task != null ? task.tempFile : new File(CacheSettings.getInstance().config.root, key);
            long total = task != null ? task.total : source.length();
            OutputStream out = s.getOutputStream();
            if (task == null && !source.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // Clamps the end. With total 1000 and bytes=900-5000, end becomes 999 and
            // Content-Length is 100.
            if (end < 0 || end >= total) {
                end = total - 1;
            }
            // For example, bytes=1000- on a 1000-byte file gives start 1000 past end 999. An empty
            // file gives end -1, so even a plain GET gets a 416.
            if (start > end) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + total
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String head = (range ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + end + "/" + total : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: application/octet-stream\r\nAccept-Ranges: bytes\r\nContent-Length: " + (end - start + 1)
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (task == null) {
                // Marks the finished file's last-modified time as the time it was last served.
                source.setLastModified(System.currentTimeMillis());
            }
            try (RandomAccessFile in = new RandomAccessFile(source, "r")) {
                in.seek(start);
                byte[] buffer = new byte[16 * 1024];
                long position = start;
                while (position <= end) {
                    long available = end + 1;
                    if (task != null) {
                        // Blocks up to waitTimeout for bytes at position to be cached and gets the
                        // cached limit. If nothing past position arrives, the response ends short.
                        available = Math.min(available, task.awaitCached(position, CacheSettings.getInstance().config.waitTimeout));
                        if (available <= position) {
                            return;
                        }
                    }
                    // Reads no more than the buffer, or than what is cached and requested.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, available - position));
                    if (n < 0) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    position += n;
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            // Every failure, including malformed requests and a closed client, is only logged. The
            // client sees the connection close.
            Log.w("MediaSDK", "proxy request failed", e);
        }
    }
}
