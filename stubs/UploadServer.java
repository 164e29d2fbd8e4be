/*
 * Stand-in for the metrics upload at http://www.uploads.example/ProductMetrics/UploadToServer.php
 * (HTTP, port 80): parses the multipart/form-data body of a POST and stores each uploaded file,
 * under its own file name, in the folder given on the command line.
 * Usage: java stubs/UploadServer.java FOLDER [PORT]
 * Listens on 127.0.0.1 only and prints "ready" once it accepts connections.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    static Path folder;

    public static void main(String[] args) throws Exception {
        folder = Files.createDirectories(Path.of(args[0]));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ProductMetrics/UploadToServer.php", UploadServer::upload);
        server.start();
        System.out.println("ready");
    }

    static void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!ex.getRequestMethod().equals("POST") || !b.find()) {
            reply(ex, 400, "multipart POST expected");
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int stored = 0;
        // Each part: delimiter CRLF headers CRLF CRLF data CRLF, up to the next delimiter.
        for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length + 2;
            next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find() && !name.group(1).isEmpty()) {
                // Written aside and moved in, so a reader of the folder sees whole files only.
                Path part = Files.write(Files.createTempFile(folder, ".upload", ""), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                Files.move(part, folder.resolve(Path.of(name.group(1)).getFileName()), StandardCopyOption.ATOMIC_MOVE);
                stored++;
            }
        }
        reply(ex, stored > 0 ? 200 : 400, stored > 0 ? "stored " + stored : "no file in the body");
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
