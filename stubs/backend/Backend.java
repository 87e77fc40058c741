package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's backend, on 127.0.0.1: a GET answers with the online parameters (cop)
 * it was started with; a POST is a statistics record, which it logs and keeps in records.
 */
public class Backend {
    private final HttpServer server;
    public final List<String> records = new CopyOnWriteArrayList<String>();

    private Backend(int port, final String copJson) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String answer = copJson;
                    if ("POST".equals(exchange.getRequestMethod())) {
                        InputStream in = exchange.getRequestBody();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            body.write(buffer, 0, len);
                        }
                        String record = body.toString("UTF-8");
                        System.out.println("[backend] record " + exchange.getRequestURI().getPath() + " " + record);
                        records.add(record);
                        answer = "{\"code\":1}";
                    }
                    byte[] bytes = answer.getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public static Backend start(int port, String copJson) throws Exception {
        return new Backend(port, copJson);
    }

    public void stop() {
        server.stop(0);
    }
}
