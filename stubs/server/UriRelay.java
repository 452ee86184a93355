// Part of the stand-in for the maker's server: the front door. The JDK's HttpServer answers 400 to a
// request line that java.net.URI refuses, and OkHttp sends some characters of hand-built URLs
// unencoded (the OkHttp layer's JSON posts put "req={...}" and "a|b" values in the query). The relay
// takes each connection, percent-encodes those characters in every request line, and passes the
// request (head and body) to the HttpServer and its answer back, as it came.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class UriRelay {

    /** What java.net.URI takes in a request target as it is; anything else is percent-encoded. */
    private static final String LEGAL = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
            + "-._~:/?#@!$&'()*+,;=%";

    private UriRelay() {
    }

    /** Starts relaying from a free port of 127.0.0.1 to the given one; returns the relay's port. */
    static int start(int backendPort) throws IOException {
        ServerSocket front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-relay");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> serve(client, backendPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return front.getLocalPort();
    }

    /** Passes one connection's requests on, one at a time, each over its own backend connection. */
    private static void serve(Socket client, int backendPort) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            while (true) {
                String head = readHead(in);
                if (head == null) {
                    return;
                }
                try (Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort)) {
                    OutputStream toBackend = backend.getOutputStream();
                    toBackend.write(rewrite(head).getBytes(StandardCharsets.ISO_8859_1));
                    copyBody(head, in, toBackend);
                    toBackend.flush();
                    InputStream answer = backend.getInputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = answer.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The request line and headers up to the blank line, or null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; (b = in.read()) >= 0; ) {
            head.write(b);
            matched = (b == '\r' && (matched == 0 || matched == 2)) || (b == '\n' && (matched == 1 || matched == 3))
                    ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) {
                return head.toString("ISO-8859-1");
            }
        }
        return null;
    }

    /** The head with its request target made legal and the backend connection closed after it. */
    private static String rewrite(String head) {
        String[] lines = head.split("\r\n");
        StringBuilder out = new StringBuilder();
        String[] parts = lines[0].split(" ");
        if (parts.length == 3) {
            out.append(parts[0]).append(' ').append(encode(parts[1])).append(' ').append(parts[2]);
        } else {
            out.append(lines[0]);
        }
        out.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) {
                out.append(lines[i]).append("\r\n");
            }
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static String encode(String target) {
        StringBuilder out = new StringBuilder();
        for (byte b : target.getBytes(StandardCharsets.UTF_8)) {
            char ch = (char) (b & 0xff);
            if (ch < 128 && LEGAL.indexOf(ch) >= 0) {
                out.append(ch);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    /** Copies the request body: Content-Length bytes, or the chunks of a chunked body. */
    private static void copyBody(String head, InputStream in, OutputStream out) throws IOException {
        String lower = head.toLowerCase();
        int at = lower.indexOf("\ncontent-length:");
        if (at >= 0) {
            long length = Long.parseLong(lower.substring(at + 16, lower.indexOf('\r', at)).trim());
            copy(in, out, length);
        } else if (lower.contains("\ntransfer-encoding: chunked")) {
            while (true) {
                String sizeLine = readLine(in);
                out.write((sizeLine + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    for (String line; !(line = readLine(in)).isEmpty(); ) {
                        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    }
                    out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                copy(in, out, size + 2);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[8192];
        while (length > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
            if (n < 0) {
                return;
            }
            out.write(buffer, 0, n);
            length -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }
}
