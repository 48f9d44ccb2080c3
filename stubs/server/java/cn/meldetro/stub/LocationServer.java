package cn.meldetro.stub;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RqUploadLocation;
import cn.meldetro.mix.DataCodec;
import cn.meldetro.mix.MkxCore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the cn.meldetro SDK's server, which can't be had here. It speaks the SDK's own
 * protocol: POST {@code <base>uploadLocations} with a body made by DataCodec.compress (text
 * from DataParser, gzip, then the Appencrypt block), holding an array of RqUploadLocation. The
 * upload is decoded with DataCodec.decompress and DataCodec.parseObject (TextParser and
 * MkxCore.convert), kept in memory, and answered with an RpBase encoded the same way:
 * errorCode 0 and a message, or errorCode 1 for a body that does not decode.
 * <p>
 * Needs libappmain (stubs/native/build.sh) on java.library.path and the android-all jar on the
 * class path (MkxCore). {@code main} takes an optional port (default 8089).
 */
public class LocationServer {
    private final HttpServer server;

    private final List<RqUploadLocation> locations = new ArrayList<>();

    public LocationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/" + MkxCore.Api.UPLOAD_LOCATIONS, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleUpload(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        LocationServer server = new LocationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.start();
        System.out.println("SDK location server at " + server.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address for MkxCore.serverUrl, ending with '/'. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The coordinates received so far, oldest first. */
    public synchronized List<RqUploadLocation> getLocations() {
        return new ArrayList<>(locations);
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            RpBase reply = new RpBase();
            RqUploadLocation[] uploaded = null;
            try {
                String text = DataCodec.decompress(readAll(exchange.getRequestBody()));
                uploaded = (RqUploadLocation[]) DataCodec.parseObject(RqUploadLocation[].class, text);
            } catch (RuntimeException e) {
                // an undecodable block
            }
            if (uploaded == null) {
                reply.errorCode = 1;
                reply.message = "bad request";
            } else {
                synchronized (this) {
                    locations.addAll(Arrays.asList(uploaded));
                }
                reply.errorCode = 0;
                reply.message = "ok, " + uploaded.length + " saved";
            }

            byte[] body = DataCodec.compress(DataCodec.parser.toText(reply));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
