/*
 * Stand-in for the Amazon S3 bucket that DataUpdater reads; it is not S3. It serves a folder over
 * HTTP on the loopback address, one sub-folder per bucket: GET /<bucket>/<key> answers the file's
 * bytes with its MD5 as ETag, and a 404 with an S3 NoSuchKey error body where there is no such
 * file. Request signatures are not checked.
 *
 * Run: java stubs/src/s3/S3StandInServer.java <port> <folder>
 */
package s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Serving starts in the constructor, so endpoint works at once; nothing here stops the server.
 */
public class S3StandInServer {
    private final HttpServer server;
    private final File root;

    /** Port 0 takes a free port. */
    public S3StandInServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path);
        byte[] body;
        // Method and Range are ignored, so every request for an existing file gets the whole file
        // with 200 where S3 honours ranges with 206, and a missing bucket gives NoSuchKey where S3
        // answers NoSuchBucket.
        if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().add("ETag", "\"" + md5Hex(body) + "\"");
            exchange.sendResponseHeaders(200, body.length);
        } else {
            String key = path.substring(path.indexOf('/', 1) + 1);
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
            exchange.sendResponseHeaders(404, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        S3StandInServer server = new S3StandInServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("S3 stand-in at " + server.endpoint() + " serving " + args[1]);
    }
}
