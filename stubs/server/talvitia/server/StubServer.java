// Stand-in for the school's server: HTTP JSON under /webapp/..., the avatar upload, files, the images its
// data names (one plain picture, image.png) and the socket.io room, on 127.0.0.1.
package talvitia.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Data data = new Data();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private SocketIOServer room;
    private int port;
    private int roomPort;
    /** The one picture served for every image path the data names. */
    private byte[] image;
    /** Prints each request (main sets it). */
    public boolean verbose;

    public StubServer() {
        Routes.registerAll(this);
    }

    public void route(String path, Route r) { routes.put(path, r); }

    /** A new server on 127.0.0.1:port (0 = a free port), its socket.io room on another free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.listen(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server", e);
        }
        return s;
    }

    private synchronized void listen(int port) throws Exception {
        image = Req.readAll(StubServer.class.getResourceAsStream("/image.png"));
        roomPort = freePort();
        Configuration conf = new Configuration();
        conf.setHostname("127.0.0.1");
        conf.setPort(roomPort);
        room = new SocketIOServer(conf);
        room.addEventListener("LIMIT-LOGIN", Map.class, (client, msg, ack) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : new String[]{"sid", "clientid", "loginDatatime", "terminal"}) {
                if (msg.containsKey(k)) out.put(k, msg.get(k));
            }
            Object key = msg.get("roomKey");
            if (verbose) System.out.println("socket LIMIT-LOGIN " + msg);
            if (key != null) room.getBroadcastOperations().sendEvent(key.toString(), GSON.toJson(out));
        });
        room.start();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        this.port = http.getAddress().getPort();
    }

    public String url() { return "http://127.0.0.1:" + port + "/"; }

    /** The socket.io room's address, as getSocketAddrs gives it. */
    public String roomUrl() { return "http://127.0.0.1:" + roomPort; }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (room != null) room.stop();
        http = null;
        room = null;
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        int code = 200;
        Object out;
        String path = ex.getRequestURI().getPath();
        try {
            Req req = new Req(path, ex.getRequestMethod(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), Req.readAll(ex.getRequestBody()));
            if (verbose) System.out.println(req.method + " " + path + " " + req.params);
            Route r = routes.get(path);
            if (r == null && path.startsWith("/files/")) {
                byte[] f = data.files.get(path.substring(7));
                out = f != null ? f : ("file " + path.substring(7)).getBytes(StandardCharsets.UTF_8);
            } else if (r == null && path.startsWith("/images/") && names(path.substring(1))) {
                out = image;
            } else if (r == null) {
                code = 404;
                out = Reply.fail("no such path: " + path);
            } else {
                synchronized (data) {
                    out = r.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Reply.fail(String.valueOf(e));
        }
        byte[] body;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            body = (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Whether the data holds this text as a value (an image path of a course, teacher or user, say). */
    private boolean names(String value) {
        synchronized (data) {
            return data.seed.toString().contains(GSON.toJson(value));
        }
    }

    private static int freePort() throws java.io.IOException {
        try (ServerSocket s = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.getInteger("stub.port", 8380));
        s.verbose = true;
        System.out.println("stub server at " + s.url() + " (socket room " + s.roomUrl() + ")");
    }
}
