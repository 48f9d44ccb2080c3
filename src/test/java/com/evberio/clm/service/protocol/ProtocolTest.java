/*
 * Checks how the app's reply converters turn raw HTTP responses into typed results or
 * NetworkException codes, and how a callback behaves once a real call goes through the app. The
 * converter tests build fake OkHttp responses with reply() and pass them to a converter.
 * failureCode() catches the expected exception and returns its code, so each case needs only one
 * assertion. The last test drives the whole app through AppDriver, which setUp creates for every
 * test and tearDown stops.
 */
package com.evberio.clm.service.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Looper;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.networklib.NetworkException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

/** The reply envelope, pages, failure codes and their hand-over to the Registry. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Builds the smallest response the OkHttp builder accepts: it requires a request, protocol,
     * code and message, so a dummy localhost request and an empty message are filled in. Only the
     * status code and the JSON body change between cases.
     */
    private static okhttp3.Response reply(int code, String body) {
        return new okhttp3.Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /**
     * Expects the converter to throw. If parsing returns normally, fail() throws, so the return 0
     * after it only satisfies the compiler.
     */
    private static int failureCode(com.evberio.networklib.ResponseConverter<?> converter, okhttp3.Response response) {
        try {
            converter.parserNetworkResponse(response);
            fail("expected a failure");
            return 0;
        } catch (NetworkException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void envelopeValuesFailuresAndHttpStatuses() throws Exception {
        // The converters are created as anonymous subclasses, so the type argument User is kept in
        // each subclass's generic superclass instead of being erased. A converter can read it from
        // there.
        Response<User> ok = new BaseCallConverter<User>() {
        }.parserNetworkResponse(reply(200, "{\"executeStatus\":0,\"values\":{\"userId\":7,\"fullName\":\"Eve\"}}"));
        assertEquals(7, ok.getValues().getUserId());
        assertEquals("Eve", ok.getValues().getFullName());

        // With executeStatus 1, the server's own errorCode comes back unchanged as the exception's
        // code.
        assertEquals(11001001, failureCode(new BaseCallConverter<User>() {
        }, reply(200, "{\"executeStatus\":1,\"errorCode\":11001001,\"errorMsg\":\"bad\"}")));
        // Both of the next cases expect 1005. The first has a success status but no values, even
        // with a leading space before the JSON. The second has values but no executeStatus at all.
        assertEquals(1005, failureCode(new BaseCallConverter<User>() {
        }, reply(200, " {\"executeStatus\":0}")));
        assertEquals(1005, failureCode(new BaseCallConverter<User>() {
        }, reply(200, "{\"values\":{}}")));
        // Non-200 statuses map to their own codes whatever the body: 404 gives 1003, 503 gives
        // 1004 and 400 gives 1002.
        assertEquals(1003, failureCode(new BaseCallConverter<User>() {
        }, reply(404, "")));
        assertEquals(1004, failureCode(new BaseCallConverter<User>() {
        }, reply(503, "")));
        assertEquals(1002, failureCode(new BaseCallConverter<User>() {
        }, reply(400, "")));
    }

    @Test
    public void pageNeedsAllItsFields() throws Exception {
        // The same two items are used in the complete page and in the incomplete one, so only the
        // paging fields differ between them.
        String items = "\"result\":[{\"userId\":1},{\"userId\":2}]";
        // A complete page has every paging field: page 2 of 3, with 5 items in total and hasNext
        // set.
        PageResponse<User> page = new PageConverter<User>() {
        }.parserNetworkResponse(reply(200, "{\"executeStatus\":0,\"values\":{\"pageNo\":2,\"pageSize\":2,"
                + "\"totalCount\":5,\"totalPages\":3,\"hasNext\":true," + items + "}}")).getValues();
        assertEquals(2, page.getResult().size());
        assertEquals(2, page.getResult().get(1).getUserId());
        assertTrue(page.hasNext());
        // Dropping totalCount, totalPages and hasNext makes the same items fail with 1005, so the
        // page converter needs those fields.
        assertEquals(1005, failureCode(new PageConverter<User>() {
        }, reply(200, "{\"executeStatus\":0,\"values\":{\"pageNo\":1,\"pageSize\":2," + items + "}}")));
    }

    @Test
    public void repliesComeOnTheMainThreadAndAnEndedSessionSignsOut() {
        driver.signIn("alice", "alice123");
        // These hold what the callback records, so the test can read it after waitFor returns.
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<String> outcome = new AtomicReference<>();
        // onFailure also writes an outcome, so a failed call shows up as a wrong value in the
        // first assertion instead of a timeout.
        ResponseCallback<User> callback = new DefaultResponseCallback<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                thread.set(Thread.currentThread());
                outcome.set(response.getValues().getFullName());
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                outcome.set("failed " + statusCode);
            }
        };
        UserBizImpl.getInstance().getUserInfo(callback);
        // Polls until one of the two callback methods has set an outcome.
        AppDriver.waitFor(() -> outcome.get() != null);
        assertEquals("Alice Walker", outcome.get());
        // The success callback must have run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());

        // The server ends the session: the Registry's ExitLoginTask takes over from the callback.
        driver.server.store().closeSessions(driver.server.store().find("users", "account", "alice"));
        // Clearing the outcome lets the final assertNull show that neither callback method ran for
        // the ended session.
        outcome.set(null);
        UserBizImpl.getInstance().getUserInfo(callback);
        // Waits until the stored login state is cleared, the first sign that the app has signed
        // out.
        AppDriver.waitFor(() -> !LoginUserUtils.isAlreadyLogin(AppDriver.app()));
        // Other activities may have been started before the login screen, so intents are skipped
        // until one targets LoginActivity.
        Intent login = driver.nextIntent();
        while (!LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = driver.nextIntent();
        }
        // The login screen must start with FLAG_ACTIVITY_CLEAR_TASK, which drops the task's
        // existing activities.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(outcome.get());
        assertFalse(LoginUserUtils.isAlreadyLogin(AppDriver.app()));
    }
}
