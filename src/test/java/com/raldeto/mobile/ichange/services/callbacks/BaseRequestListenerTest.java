package com.raldeto.mobile.ichange.services.callbacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.ErrorEvent;
import com.raldeto.mobile.ichange.events.ErrorStatusEvent;
import com.raldeto.mobile.ichange.events.NameEvent;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The failure paths every request takes: a post opened by its id (NameEvent, as the deep-link and
 * notification screens ask for it) goes through the controller and the RequestManager to
 * SaveTrackableRequest, whose failure event carries what BaseRequestListener made of the error.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestListenerTest {

    private IChangeMobileApplication app;
    private HttpServer otherServer;
    private final Errors errors = new Errors();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        // Registered for the whole test and unregistered in tearDown, so every failure the app
        // posts during the test lands in these lists.
        app.getEventBus().register(errors);
    }

    @After
    public void tearDown() {
        app.getEventBus().unregister(errors);
        // otherServer is set only once answer() has run; stop(0) frees the port without waiting
        // for open exchanges.
        if (otherServer != null) {
            otherServer.stop(0);
        }
        AppTestSupport.stopServer();
    }

    @Test
    public void errorBodiesMapToTheErrorTableOrFallBackToTheUnknownError() throws Exception {
        // Without a session the server answers 401 with code 30103: the error table's entry,
        // with the HTTP status, also announced as an unauthorized error.
        ErrorResponse error = openPost();
        assertEquals(401, error.getStatus());
        assertEquals("30103", error.getCode());
        assertEquals(app.getString(R.string.error_code_unauthorized), error.getMessage());
        assertEquals("30103", errors.unauthorized.get(0).getCode());

        // Bodies the server never sends, from a stand-in server on the same port: an error
        // without a code, and a body that is not JSON.
        AppTestSupport.stopServer();
        answer(400, "{\"error\":{\"message\":\"Bad input\"}}");
        error = openPost();
        assertEquals(400, error.getStatus());
        // A missing code and a non-JSON body both fall back to this same code and the
        // unknown-error text, each keeping its HTTP status.
        assertEquals("IC-000001", error.getCode());
        assertEquals(app.getString(R.string.unknown_error_code), error.getMessage());

        answer(502, "<html>Bad gateway</html>");
        error = openPost();
        assertEquals(502, error.getStatus());
        assertEquals("IC-000001", error.getCode());
        assertEquals(app.getString(R.string.unknown_error_code), error.getMessage());

        // Offline the request fails before it is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        error = openPost();
        // No HTTP answer came, so the status is the listener's own 500.
        assertEquals(500, error.getStatus());
        assertEquals("IC-000001", error.getCode());
        assertEquals(app.getString(R.string.error_no_network), error.getMessage());
        // Still one: only the 401 answer is announced as unauthorized, and the 400, 502 and
        // offline failures are not.
        assertEquals(1, errors.unauthorized.size());
    }

    private ErrorResponse openPost() throws Exception {
        // Only failures after this index count, so an earlier call's failure is never returned
        // twice.
        final int before = errors.failures.size();
        app.getEventBus().post(new NameEvent("t-1"));
        AppTestSupport.waitFor("the failure", () -> errors.failures.size() > before);
        return errors.failures.get(before);
    }

    /** (Re)starts the stand-in server on the base URL's port, answering every request alike. */
    private void answer(final int status, String body) throws Exception {
        if (otherServer != null) {
            otherServer.stop(0);
        }
        // Encoded once, because the length sent in the headers must be the byte count, not the
        // character count.
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        int port = Uri.parse(app.getString(R.string.base_url)).getPort();
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        otherServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        otherServer.start();
    }

    public static class Errors {
        /**
         * Copy-on-write lists, because the bus may add from another thread while the test thread
         * reads.
         */
        final List<ErrorResponse> failures = new CopyOnWriteArrayList<>();
        final List<ErrorResponse> unauthorized = new CopyOnWriteArrayList<>();

        public void onEvent(ErrorStatusEvent event) {
            failures.add(event.getError());
        }

        public void onEvent(ErrorEvent event) {
            unauthorized.add(event.getError());
        }
    }
}
