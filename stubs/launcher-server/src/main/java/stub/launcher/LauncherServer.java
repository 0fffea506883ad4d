// Launcher server stand-in: starts the HTTPS gateway (tunnel info, cmd 6), the TCP access server and plain HTTP for images/pages and the HABO collector (/habo).
package stub.launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.bible.falcon.util.Convert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import tunnelinfo_protos.TGetTunnelInfoRsp;

/**
 * Run with no arguments (bundled data) or with a data file path. Ports come from the system properties
 * launcher.gateway.port (18443), launcher.access.port (18000), launcher.http.port (18080); 0 picks a free one.
 * "${http}" in the data stands for this server's plain HTTP base URL.
 */
public final class LauncherServer {

    private static final String STORE_PASS = "launcher";

    private final HttpsServer gateway;
    private final HttpServer files;
    private final AccessServer access;
    private final Business business;
    private final HaboCollector habo = new HaboCollector();
    private final File certFile;
    private final byte[] key;
    private final String ticket;

    private LauncherServer(File dataFile, int gatewayPort, int accessPort, int httpPort, File workDir) throws Exception {
        workDir.mkdirs();
        // Session key and ticket outlive a restart, so a client holding a cached token still talks to this server.
        java.util.Properties session = new java.util.Properties();
        File sessionFile = new File(workDir, "session.properties");
        if (sessionFile.exists()) {
            try (InputStream in = new FileInputStream(sessionFile)) {
                session.load(in);
            }
        } else {
            byte[] fresh = new byte[16];
            new SecureRandom().nextBytes(fresh);
            session.setProperty("key", Base64.getEncoder().encodeToString(fresh));
            session.setProperty("ticket", UUID.randomUUID().toString());
            try (OutputStream out = new java.io.FileOutputStream(sessionFile)) {
                session.store(out, "launcher server stand-in session");
            }
        }
        key = Base64.getDecoder().decode(session.getProperty("key"));
        ticket = session.getProperty("ticket");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        files = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serveFile(ex);
            }
        });
        files.createContext("/habo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                habo.receive(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        files.start();
        String json = dataFile != null ? new String(readAll(new FileInputStream(dataFile)), StandardCharsets.UTF_8)
                : new String(readAll(LauncherServer.class.getResourceAsStream("/launcher/data.json")), StandardCharsets.UTF_8);
        json = json.replace("${http}", "http://127.0.0.1:" + files.getAddress().getPort());
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        business = new Business(data);
        Set<String> tokens = new HashSet<String>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().has("login")) { // a refused user has none
                tokens.add(user.getAsJsonObject().getAsJsonObject("login").get("accessToken").getAsString());
            }
        }
        access = new AccessServer(accessPort, key, business, tokens);

        File store = new File(workDir, "gateway.p12");
        certFile = new File(workDir, "gateway.cer");
        if (!store.exists() || !certFile.exists()) {
            makeCertificate(store, certFile);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        gateway = HttpsServer.create(new InetSocketAddress(loopback, gatewayPort), 0);
        gateway.setHttpsConfigurator(new HttpsConfigurator(ssl));
        gateway.createContext("/web", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                tunnelInfo(ex);
            }
        });
        gateway.start();
    }

    /** Starts all three servers; certificate, key store and session key are made in workDir when missing. */
    public static LauncherServer start(File dataFile, int gatewayPort, int accessPort, int httpPort, File workDir) throws Exception {
        return new LauncherServer(dataFile, gatewayPort, accessPort, httpPort, workDir);
    }

    public static void main(String[] args) throws Exception {
        LauncherServer s = start(args.length > 0 ? new File(args[0]) : null,
                Integer.getInteger("launcher.gateway.port", 18443), Integer.getInteger("launcher.access.port", 18000),
                Integer.getInteger("launcher.http.port", 18080), new File(System.getProperty("launcher.dir", "target/launcher-server")));
        System.out.println("Launcher server stand-in running. Client settings (system properties):");
        for (String[] p : s.clientSettings()) {
            System.out.println("  -D" + p[0] + "=" + p[1]);
        }
        System.out.println("Images and pages: " + s.httpBase() + "/");
        Thread.currentThread().join();
    }

    /** The system properties that point the plug-in's falcon client and its HABO collector at this server. */
    public String[][] clientSettings() {
        return new String[][]{
                {"falcon.gateway.url", "https://127.0.0.1:" + gateway.getAddress().getPort() + "/web"},
                {"falcon.gateway.cert", certFile.getAbsolutePath()},
                {"falcon.access.host", "127.0.0.1"},
                {"falcon.access.port", String.valueOf(access.port())},
                {"habo.collector.url", httpBase() + "/habo"},
        };
    }

    /** Sets clientSettings() in this JVM, for a client started in the same process. */
    public void applyClientSettings() {
        for (String[] p : clientSettings()) {
            System.setProperty(p[0], p[1]);
        }
    }

    public String httpBase() {
        return "http://127.0.0.1:" + files.getAddress().getPort();
    }

    public Business business() {
        return business;
    }

    public HaboCollector habo() {
        return habo;
    }

    /** The session logins (binds) the access server answered, as "connection:userToken:result". */
    public List<String> binds() {
        return access.binds;
    }

    public void stop() throws IOException {
        gateway.stop(0);
        files.stop(0);
        access.close();
    }

    private void tunnelInfo(HttpExchange ex) throws IOException {
        String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        int body = form.indexOf("Req-Body=");
        String reply;
        if (!form.startsWith("L-Cmd=6&") || body < 0) {
            reply = "{\"ret\":1}";
        } else {
            JsonParser.parseString(form.substring(body + "Req-Body=".length())).getAsJsonObject().get("req").getAsString();
            TGetTunnelInfoRsp rsp = new TGetTunnelInfoRsp();
            rsp.sessionKey = Base64.getEncoder().encodeToString(key);
            rsp.sessionTicket = ticket;
            rsp.uuid = "launcher-" + ticket.substring(0, 8);
            rsp.expireSeconds = 7 * 86400;
            rsp.serverList = new int[]{Convert.ipToInt("127.0.0.1")};
            // the client takes this list as the access server's ports
            rsp.portList = new int[]{access.port()};
            JsonObject item = new JsonObject();
            item.addProperty("rsp", Base64.getEncoder().encodeToString(MessageNano.toByteArray(rsp)));
            JsonObject root = new JsonObject();
            root.addProperty("ret", 0);
            root.add("item", item);
            reply = root.toString();
        }
        send(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        InputStream in = path.contains("..") ? null : LauncherServer.class.getResourceAsStream("/launcher/www" + path);
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, readAll(in));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = i.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A self-signed certificate for 127.0.0.1, made with the JDK's keytool. */
    private static void makeCertificate(File store, File cert) throws Exception {
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        store.delete();
        run(keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", STORE_PASS, "-keypass", STORE_PASS);
        run(keytool, "-exportcert", "-alias", "gateway", "-rfc", "-keystore", store.getPath(),
                "-storepass", STORE_PASS, "-file", cert.getPath());
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }
}
