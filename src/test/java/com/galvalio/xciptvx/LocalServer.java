/*
 * Serves every path from a single root context, so each request reaches the answer function. The
 * server is returned already running, callers read its port from getAddress(), and they must stop
 * it themselves.
 */
package com.galvalio.xciptvx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.Function;

// The tests' server on 127.0.0.1: each request is answered 200 with the body that answer gives for it
public final class LocalServer {

    public static HttpServer serve(Function<HttpExchange, byte[]> answer) throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.apply(exchange);
            // With HttpExchange, a length of 0 switches to chunked encoding, so an empty body is
            // still sent correctly and ended by close().
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // close() completes the exchange, which ends the response.
            exchange.close();
        });
        server.start();
        return server;
    }
}
