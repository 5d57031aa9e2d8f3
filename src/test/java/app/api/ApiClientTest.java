package app.api;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import a.b.i.a.C;

import app.net.upload.DialogRequest;
import app.net.upload.HttpClientHolder;
import app.net.upload.NetworkRequest;
import app.net.upload.RequestListener;
import app.net.upload.RequestParams;
import app.store.AppStore;

import com.obrafen.familytracker.application.AppApplication;

import com.sun.net.httpserver.HttpServer;

import error.NetworkException;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import okhttp3.ConnectionPool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/**
 * Requests as the app builds them, through ApiClient to the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final BackendServer server = new BackendServer();
    /**
     * Holds the port that server.start returned, which the system picked.
     */
    private int port;

    /** What reached the request's listener. */
    static class Outcome extends RequestListener {
        Object data;
        NetworkException error;
        boolean finished;

        @Override
        public void onSuccess(NetworkRequest request, Object json) {
            data = json;
        }

        @Override
        public void onFailure(NetworkRequest request, NetworkException error, Object json) {
            this.error = error;
        }

        @Override
        public void onFinish(NetworkRequest request) {
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for any free port, so runs don't collide on a fixed one.
        port = server.start(0);
        await(() -> AppApplication.instance.isInitialized());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void hosts(String... hosts) throws Exception {
        ApiClient.setHostConfig(new JSONObject().put("msvr://", new JSONArray(java.util.Arrays.asList(hosts))));
    }

    private static Outcome send(NetworkRequest request) throws Exception {
        Outcome outcome = new Outcome();
        // The listener is set before send; the wait watches outcome.finished, which only onFinish
        // sets.
        request.listener = outcome;
        request.send();
        await(() -> outcome.finished);
        return outcome;
    }

    @Test
    public void successReachesTheListenerWithTheDataAndTheSignedHeaders() throws Exception {
        hosts("http://127.0.0.1:" + port + "/");
        String circleId = (String) AppStore.instance.get("MyCircleIds", null);

        Outcome outcome = send(C.circleMembersRequest(circleId));

        String userNo = AppStore.instance.userStore.userId;
        // The stored circle's member list is expected to be a one-element JSON array holding the
        // current user's number.
        assertEquals(new JSONArray().put(userNo).toString(), outcome.data.toString());
        Map<String, String> headers = server.lastRequestHeaders();
        assertEquals(userNo, headers.get("user-no"));
        assertNotNull(headers.get("device_id"));
        // mac must be exactly 64 lowercase hex digits, that is 256 bits written in hex.
        assertTrue(headers.get("mac").matches("[0-9a-f]{64}"));
    }

    @Test
    public void aServerErrorCodeReachesOnFailureWithItsMessage() throws Exception {
        hosts("http://127.0.0.1:" + port + "/");
        DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
        builder.request.url = "msvr://api/user/locations/joinCircle";
        builder.request.params.fields.put("circleId", "no-such-circle");
        builder.request.showNetworkError = false;

        Outcome outcome = send(builder.request);

        assertEquals("2", outcome.error.code);
        assertTrue(outcome.error.getMessage(), outcome.error.getMessage().contains("circle"));
    }

    @Test
    public void aHostAnswering404HandsTheRequestToTheNextHost() throws Exception {
        // A server with no pages answers every path with 404 and a short HTML body.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.start();
        hosts("http://127.0.0.1:" + empty.getAddress().getPort() + "/", "http://127.0.0.1:" + port + "/");
        // Counts the connections in use before the request, so the check afterwards measures only
        // this request's effect.
        ConnectionPool pool = HttpClientHolder.getInstance().client.connectionPool();
        int inUse = pool.connectionCount() - pool.idleConnectionCount();

        Outcome outcome = send(C.circleMembersRequest("family-1"));
        // The first host is needed only for its 404, so it is stopped with no delay once the
        // request has finished.
        empty.stop(0);

        assertTrue(outcome.data instanceof JSONArray);
        // hostIndexes records 1 for the scheme, meaning the second host in the list served the
        // request.
        assertEquals(Integer.valueOf(1), ApiClient.hostIndexes.get("msvr://"));
        // The 404's unread body was closed, so no connection is left in use.
        assertEquals(inUse, pool.connectionCount() - pool.idleConnectionCount());
    }

    @Test
    public void aStreamWhoseLengthIsNotKnownAheadIsSentWhole() throws Exception {
        hosts("http://127.0.0.1:" + port + "/");
        DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
        builder.request.url = "msvr://api/user/locations/joinCircle";
        RequestParams.FileEntry photo = new RequestParams.FileEntry();
        // A SequenceInputStream of 3 and 4 bytes declares no length, so the client must stream the
        // body to its end: 7 bytes of file data.
        photo.stream = new SequenceInputStream(new ByteArrayInputStream(new byte[3]), new ByteArrayInputStream(new byte[4]));
        photo.fileName = "photo.png";
        photo.contentType = "image/png";
        builder.request.params.files.put("photo", photo);
        builder.request.showNetworkError = false;

        Outcome outcome = send(builder.request);

        // The server read the whole request and answered: it takes form fields only, so it finds no circle id.
        assertEquals("1", outcome.error.code);
        assertTrue(outcome.error.getMessage(), outcome.error.getMessage().contains("Missing circleId"));
    }

    @Test
    public void aRefusedConnectionGivesItsCode() throws Exception {
        // Stopping the server before sending leaves the port closed, so the connection attempt is
        // refused.
        server.stop();
        hosts("http://127.0.0.1:" + port + "/");

        Outcome outcome = send(C.circleMembersRequest("family-1"));

        assertEquals("-105", outcome.error.code);
    }
}
