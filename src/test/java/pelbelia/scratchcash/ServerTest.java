package pelbelia.scratchcash;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import parseserver.ParseStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that reach the server: the stand-in on the port that the app's settings
 * name, fresh for each test that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private ParseStandIn server;

    protected void startServer() throws IOException {
        server = new ParseStandIn(1337);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Posts a body to a class of the server, as the README shows: a row, or a query. */
    protected static String post(String table, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:1337/parse/classes/" + table).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static String rows(String table) throws IOException {
        return post(table, "{\"_method\":\"GET\"}");
    }

    /**
     * Runs the main looper until the condition holds, as Parse's callbacks arrive on it. With the
     * server down, Parse retries for up to half a minute before it reports the error.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
