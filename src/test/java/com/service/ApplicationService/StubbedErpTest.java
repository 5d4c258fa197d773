/*
 * Subclasses share one Spring Boot context on a random port, plus a get helper that calls it with
 * TestRestTemplate and returns the raw body as a String. The stub runs in a separate JVM started
 * from static initializers, so it is up before Spring reads the settings.
 */
package com.service.ApplicationService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Starts the ERP stand-in, stubs/ErpStub.java, as a child process on a free port, once for all
 * the tests, and points the application's settings at it. What it prints goes to target/erp-stub.log.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class StubbedErpTest {
    /**
     * Must stay above STUB: static initializers run in text order, and startStub reads STUB_PORT,
     * which would still be 0 otherwise.
     */
    private static final int STUB_PORT = freePort();
    private static final Process STUB = startStub();

    @Autowired
    private TestRestTemplate restTemplate;

    @DynamicPropertySource
    static void erpSettings(DynamicPropertyRegistry registry) {
        registry.add("api.base_url", () -> "http://localhost:" + STUB_PORT + "/BC140_Test/ODataV4/");
        registry.add("api.picture_base_url", () -> "http://localhost:" + STUB_PORT + "/BC140_Test/api/beta/");
        // These must equal the user and password passed to the stub in startStub, or every call to
        // it gets 401.
        registry.add("api.auth.username", () -> "tester");
        registry.add("api.auth.password", () -> "secret");
    }

    protected ResponseEntity<String> get(String path) {
        return restTemplate.getForEntity(path, String.class);
    }

    private static int freePort() {
        // Binding port 0 makes the system pick a free port; the socket is closed again so the stub
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Process startStub() {
        try {
            String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
            // The java launcher runs the single source file directly, and both paths are relative,
            // so the tests must run from the project root, where ErpStub also looks for its .jsonl
            // files.
            Process stub = new ProcessBuilder(java, "stubs/ErpStub.java", String.valueOf(STUB_PORT), "tester", "secret")
                    .redirectErrorStream(true).redirectOutput(new File("target/erp-stub.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            // Polls up to 150 times with 200 ms pauses, about 30 seconds, until a connection to
            // the stub succeeds.
            for (int tries = 0; tries < 150; tries++) {
                try (Socket socket = new Socket("localhost", STUB_PORT)) {
                    return stub;
                } catch (IOException notYet) {
                    Thread.sleep(200);
                }
            }
            throw new IllegalStateException("ErpStub did not start on port " + STUB_PORT);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
