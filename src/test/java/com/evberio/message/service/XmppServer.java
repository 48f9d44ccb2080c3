package com.evberio.message.service;

import app.messaging.MessageClient;
import app.messaging.ServerConfig;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The XMPP server of the message service: prosody, run by stubs/xmpp/start.sh (by .ci/run, or here
 * if it is not running yet, then stopped when the tests end). The host name openfire.example is
 * mapped to this machine by the test JVM's hosts file (jdk.net.hosts.file, see pom.xml); its
 * certificate is trusted through the trust store start.sh makes, and its port is set on the app's
 * ServerConfig.
 */
public final class XmppServer {

    private static final File DIR = new File("target/xmpp");

    private static int port;

    private XmppServer() {
    }

    /** Makes sure the server runs and points the app's message client at its port. */
    public static void use() throws IOException, InterruptedException {
        if (port == 0) {
            port = start();
            System.setProperty("javax.net.ssl.trustStore", new File(DIR, "truststore.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        MessageClient client = MessageClient.getInstance();
        ServerConfig config = client.getCallback();
        ReflectionHelpers.setField(client, "callback", ServerConfig.create(config.getHost(), port,
                config.getServiceName()).withResource(config.getResource()));
    }

    /** Runs a command of prosody's admin shell (e.g. "c2s", "show") and returns what it printed. */
    static String shell(String... command) throws IOException, InterruptedException {
        List<String> line = new ArrayList<>(Arrays.asList("prosodyctl", "--config",
                new File(DIR, "prosody.cfg.lua").getPath(), "shell"));
        line.addAll(Arrays.asList(command));
        Process process = new ProcessBuilder(line).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    private static int start() throws IOException, InterruptedException {
        boolean running = pid() > 0 && ProcessHandle.of(pid()).isPresent();
        Process process = new ProcessBuilder("stubs/xmpp/start.sh").inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("stubs/xmpp/start.sh failed (is prosody installed?)");
        }
        if (!running) {
            long pid = pid();
            Runtime.getRuntime().addShutdownHook(new Thread(() ->
                    ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy)));
        }
        return Integer.parseInt(read("port"));
    }

    private static long pid() throws IOException {
        return new File(DIR, "prosody.pid").isFile() ? Long.parseLong(read("prosody.pid")) : -1;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8).trim();
    }
}
