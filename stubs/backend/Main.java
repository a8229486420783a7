// Stand-in for the school's API (backend stand-in, its own program): an HTTPS server on 127.0.0.1 that answers every
// API host of HttpConstants (the JVM running the app maps those host names to 127.0.0.1) from stubs/backend/data.json.
// Usage: java -cp <classes>:gson.jar backend.Main [--port 443] [--keystore target/standin/server.p12]
//        [--storepass changeit] [--data stubs/backend/data.json] [--log target/standin/backend.log]
// Exits 0 at once when the port is already taken (another instance serves it); otherwise runs until killed.
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        opts.put("port", "443");
        opts.put("keystore", "target/standin/server.p12");
        opts.put("storepass", "changeit");
        opts.put("data", "stubs/backend/data.json");
        opts.put("log", "target/standin/backend.log");
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (!a.startsWith("--") || i + 1 >= args.length || !opts.containsKey(a.substring(2))) {
                System.err.println("usage: backend.Main [--port N] [--keystore F] [--storepass P] [--data F] [--log F]");
                System.exit(2);
            }
            opts.put(a.substring(2), args[++i]);
        }
        int port = Integer.parseInt(opts.get("port"));
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        HttpsServer server;
        try {
            server = HttpsServer.create(address, 64);
        } catch (BindException e) {
            return; // another instance already serves this port
        }
        char[] pass = opts.get("storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(opts.get("keystore")))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));

        Log log = new Log(Path.of(opts.get("log")));
        Store store = new Store(Path.of(opts.get("data")));
        server.createContext("/", new Api(store, log));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log.line("START port " + port + " data " + Path.of(opts.get("data")).toAbsolutePath());
        System.out.println("backend stand-in listening on https://127.0.0.1:" + port);
    }
}
