// Stand-in for the remote servers the app calls: the catalogue (api.example, only the servers one
// can connect to, which "Auto" picks from), the server list service (servers.example, every
// entry) and the public IP service (api.ipify.org), one HTTPS server on this machine's port 443.
// The hosts file stubs/hosts points those names here, and the trust store that
// src/build/test-tls.sh makes beside the server's key store lets the app trust it.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    public static final Path CATALOGUE = Paths.get("stubs", "catalogue.json");

    /** Starts the servers once per JVM: Robolectric loads this class anew in each sandbox. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.servers") != null) return;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore"))
                .resolveSibling("server.p12").toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServers::answer);
        server.start();
        System.setProperty("standin.servers", "started");
    }

    /** The catalogue's servers one can connect to: those whose gateway resolves. */
    private static String reachable(String catalogue) {
        JsonArray servers = new JsonArray();
        for (JsonElement server : new JsonParser().parse(catalogue).getAsJsonArray()) {
            try {
                InetAddress.getByName(server.getAsJsonObject().get("ip").getAsString());
                servers.add(server);
            } catch (UnknownHostException e) {
                // "auto", "down" and an unresolvable gateway stay in the grid's list only.
            }
        }
        return servers.toString();
    }

    private static void answer(HttpExchange exchange) throws java.io.IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String catalogue = new String(Files.readAllBytes(CATALOGUE), StandardCharsets.UTF_8);
        String body;
        if (host.equals("api.example") && path.equals("/vpn-admin/get_servers.php")) {
            body = "{\"status\":1,\"servers\":" + reachable(catalogue) + "}";
        } else if (host.equals("servers.example") && path.equals("/")) {
            body = "{\"status\":true,\"data\":" + catalogue.replace("\"server-points\"", "\"serverPoints\"") + "}";
        } else if (host.equals("api.ipify.org")) {
            body = exchange.getRemoteAddress().getAddress().getHostAddress();
        } else {
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
