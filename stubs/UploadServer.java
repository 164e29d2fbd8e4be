/*
 * Stand-in for the metrics upload at https://www.uploads.example/ProductMetrics/UploadToServer.php
 * (HTTPS, port 443): parses the multipart/form-data body of a POST and stores each uploaded file,
 * under its own file name, in the folder given on the command line.
 * Usage: java stubs/UploadServer.java FOLDER KEYSTORE.p12 PASSWORD [PORT]
 * Listens on 127.0.0.2 only (127.0.0.1:443 is the mentor directory's) and prints "ready" once it
 * accepts connections.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UploadServer {
    static Path folder;

    public static void main(String[] args) throws Exception {
        folder = Files.createDirectories(Path.of(args[0]));
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.2", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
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
