// Replacement of the app's server (stubs/backend): the online-status WebSocket that the bridge's
// user:info opens through likit/socket/LKWebSocketManager, at the server's base with ws: for http:
// plus api/assess/socket/assess/app/websocket/onlineStatus/<userId>/<token>.
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * The socket is served by Java-WebSocket's WebSocketServer. The app reaches it on the port of the
 * server's base, where the JDK's HTTP server can't take an upgrade, so that port is a front: it
 * reads the first request head of each connection and hands the connection on, head and all, to
 * the WebSocket server when the head asks to upgrade, else to the HTTP server; both listen on
 * ports of their own.
 * A user is online while one of their connections is open; the path's token must be one the
 * server issued to that user, else the connection is closed with 1008. Each ping (the app's
 * heartbeat) is the user's last heartbeat.
 */
public class OnlineStatus extends WebSocketServer {

    static final String PATH = BackendServer.BASE_PATH + "api/assess/socket/assess/app/websocket/onlineStatus/";

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private ServerSocket front;

    private OnlineStatus(Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.store = store;
        setDaemon(true);
        setReuseAddr(true);
    }

    /** The front on the loopback port (0: a free one), handing plain HTTP on to httpPort. */
    static OnlineStatus start(int port, int httpPort, Store store, ExecutorService executor) throws IOException {
        OnlineStatus server = new OnlineStatus(store);
        server.start();
        try {
            server.started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        server.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!server.front.isClosed()) {
                try {
                    Socket client = server.front.accept();
                    executor.execute(() -> server.hand(client, httpPort, executor));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    // closed by close()
                }
            }
        });
        return server;
    }

    int frontPort() {
        return front.getLocalPort();
    }

    void close() {
        try {
            front.close();
            stop(1000);
        } catch (IOException | InterruptedException e) {
            // already closed
        }
    }

    /** Closes the user's connections, as a dropped network or a restart of the server does. */
    public void drop(String userId) {
        for (WebSocket connection : getConnections()) {
            if (userId.equals(connection.<String>getAttachment())) {
                connection.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped");
            }
        }
    }

    // ---- the front

    private void hand(Socket client, int httpPort, ExecutorService executor) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last4 = 0;
            int b;
            // up to the blank line that ends the head, CR LF CR LF
            while (last4 != 0x0d0a0d0a && head.size() < 65536 && (b = in.read()) >= 0) {
                head.write(b);
                last4 = (last4 << 8) | b;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1).toLowerCase();
            boolean upgrade = text.contains("\nupgrade: websocket");
            Socket target = new Socket(InetAddress.getLoopbackAddress(), upgrade ? getPort() : httpPort);
            target.getOutputStream().write(head.toByteArray());
            executor.execute(() -> pipe(client, target));
            pipe(target, client);
        } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
            closeQuietly(client);
        }
    }

    // copies until either side closes, then closes both
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    // ---- the socket

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String[] parts = path.startsWith(PATH) ? path.substring(PATH.length()).split("/") : new String[0];
        User user = parts.length == 2 ? store.userByToken(parts[1]) : null;
        if (user == null || !user.userId.equals(parts[0])) {
            BackendServer.log("WS " + path + " -> refused");
            connection.close(CloseFrame.POLICY_VALIDATION, "登录已失效，请重新登录");
            return;
        }
        connection.setAttachment(user.userId);
        store.online(user.userId, 1);
        BackendServer.log("WS user " + user.userId + " online (" + store.onlineConnections(user.userId) + ")");
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        String userId = connection.getAttachment();
        if (userId != null) {
            store.online(userId, -1);
            BackendServer.log("WS user " + userId + " closed " + code + " (" + store.onlineConnections(userId) + " left)");
        }
    }

    @Override
    public void onWebsocketPing(WebSocket connection, Framedata ping) {
        String userId = connection.getAttachment();
        if (userId != null) {
            store.heartbeat(userId);
        }
        super.onWebsocketPing(connection, ping);
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        // the app sends nothing but its heartbeat
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        BackendServer.log("WS error: " + e);
    }
}
