package com.norsadex.connect2mydoctorpatient;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import replacement.ReplacementServer;

/** The replacement server for the start, sign-in and Dashboard tests. */
final class LoginServer {
    private LoginServer() {
    }

    /**
     * Starts the server once Robolectric is set up (its TLS provider is then in place for the server too)
     * and looks the app's host names up on this thread: the screens call start() on a queue that
     * Volley.newRequestQueue() has already started, which interrupts a dispatcher that may be reading
     * the hosts file (an interruptible channel), so the names must already be in the JVM's cache.
     */
    static void up() throws IOException {
        ReplacementServer.start();
        for (String name : new String(Files.readAllBytes(Paths.get("stubs/hosts")), StandardCharsets.UTF_8).trim().split("\\s+")) {
            InetAddress.getAllByName(name);
        }
    }
}
