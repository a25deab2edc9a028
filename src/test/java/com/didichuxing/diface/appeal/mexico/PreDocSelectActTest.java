/*
 * Runs the appeal's first page against a local HTTP server on the port the app is configured for.
 * The server records the request body and answers with one document type. The page posts the
 * appeal's token and session id, then starts DocSelectAct with the parsed parameters, stamped with
 * the same token and session id, and finishes. The server is stopped in a finally block so its
 * port is free for later tests.
 */
package com.didichuxing.diface.appeal.mexico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.didi.bfflib.LocalBffServer;
import com.didichuxing.diface.appeal.AppealParam;
import com.didichuxing.diface.appeal.mexico.model.AppealParameters;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The appeal's first page fetches the document types from the face API and opens the list with them. */
@RunWith(RobolectricTestRunner.class)
public class PreDocSelectActTest {

    /**
     * A code of 0 with one addition type, "Passport", which the test expects at index 0 of the
     * forwarded parameters.
     */
    private static final String REPLY = "{\"code\":0,\"data\":{\"additionTypes\":[{\"name\":\"Passport\"}]}}";

    @Test
    public void theFetchedDocumentTypesOpenTheListStampedWithTheAppealsTokenAndSession() throws Exception {
        // Holds the raw request body so the token and session id can be checked after the page
        // finishes.
        AtomicReference<String> sent = new AtomicReference<>();
        // The server is started before the page is built, so it is already listening when the page
        // makes its request.
        HttpServer server = serverOnTheConfiguredPort(sent);
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            AppealParam appeal = new AppealParam();
            appeal.bizCode = "2";
            appeal.token = "t-1";
            appeal.faceSessionId = "s-1";
            // start() launches the page from the caller; the resulting intent is taken from the
            // caller's shadow and used to build the page.
            PreDocSelectAct.start(caller, appeal);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            PreDocSelectAct page = Robolectric.buildActivity(PreDocSelectAct.class, intent).setup().get();

            // The assertion needs idleUntil to return true, which requires the page to finish; the
            // page finishes only after it starts the list.
            assertTrue(LocalBffServer.idleUntil(page::isFinishing));
            // The body is also the failure message, so a failing run shows what was actually sent.
            assertTrue(sent.get(), sent.get().contains("token=t-1") && sent.get().contains("sessionId=s-1"));
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(DocSelectAct.class.getName(), next.getComponent().getClassName());
            AppealParameters parameters = (AppealParameters) next.getSerializableExtra("submit_param");
            assertEquals("Passport", parameters.getAdditionTypes().get(0).getName());
            assertEquals("t-1", parameters.getToken());
            assertEquals("s-1", parameters.getSessionId());
        } finally {
            // A delay of 0 stops the server at once, and because this is in finally, the port is
            // freed even when an assertion fails.
            server.stop(0);
        }
    }

    /** The face API is on the app's configured server (driver_server_url, port 8080 of this machine). */
    private static HttpServer serverOnTheConfiguredPort(AtomicReference<String> sent) throws Exception {
        HttpServer server = LocalBffServer.onTheConfiguredPort();
        // The handler stores the request body as UTF-8, then replies 200 with REPLY.
        server.createContext("/dd_face_global_appeal_parameters", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                sent.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] bytes = REPLY.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent before the body is written, so the client receives a
            // fixed-length response.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
