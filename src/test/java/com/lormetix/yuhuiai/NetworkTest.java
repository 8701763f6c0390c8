/*
 * Drives getModelList requests through RetrofitClient into a BaseObserver subclass that records
 * each callback as one string, then compares those strings and the requests with what the client
 * should have done. The first tests cover which headers reach the server, how a 403 is retried,
 * and how refused connections and timeouts are classed. Interceptors set on NetManager's builder
 * answer in place of the server for the failure cases. The last two tests skip the network and
 * feed BaseObserver hand-built replies and exceptions to check how reply codes and failures are
 * routed and where serverTime comes from.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lormetix.yuhuiai.bean.ModelListBean;
import com.lormetix.yuhuiai.common.RequestApi;
import com.lormetix.yuhuiai.common.SharedPreferencesUtil;
import com.ralrobex.network.BaseObserver;
import com.ralrobex.network.NetManager;
import com.ralrobex.network.RetrofitClient;
import com.ralrobex.network.response.BaseResponse;
import com.ralrobex.network.response.ExceptionHandle;
import com.ralrobex.network.utils.HostUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.StandInServer;

public class NetworkTest extends AppTestBase {

    /** Writes down what reaches each callback. */
    static class Recorder<T> extends BaseObserver<T> {
        /**
         * Tests compare this whole list, so each callback adds exactly one entry and the entries
         * keep the order of the calls.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void dealSpecialCode(int code, String msg) {
            // Code and message are both kept so tests can tell which reply codes are routed here
            // instead of to onSuccess.
            calls.add("special " + code + " " + msg);
        }

        @Override
        protected void onSuccess(T t) {
            calls.add("success");
        }

        @Override
        protected void _onError(String message) {
            calls.add("error " + message);
        }

        @Override
        protected void _onErrorWithCode(int code, String message) {
            // Only the code is kept, because the same failure's message arrives separately through
            // _onError, as the expected lists show.
            calls.add("code " + code);
        }
    }

    /**
     * Sends one request and returns once the recorder holds any call, so the first callback has
     * arrived before callers read the list.
     */
    private static Recorder<List<ModelListBean>> requestModels() throws InterruptedException {
        Recorder<List<ModelListBean>> recorder = new Recorder<>();
        RetrofitClient.execute(RetrofitClient.getInstance().create(RequestApi.class).getModelList(), recorder);
        waitUntil("the reply", () -> !recorder.calls.isEmpty());
        return recorder;
    }

    /**
     * Assumes at least one request has reached the server.
     */
    private StandInServer.Received lastRequest() {
        return server.received.get(server.received.size() - 1);
    }

    @Test
    public void requestsCarryTheAppsHeadersAndGoToTheirHost() throws Exception {
        requestModels();
        StandInServer.Received request = lastRequest();
        assertEquals("com.lormetix.yuhuiai", request.header("packageName"));
        assertEquals("1.0.0", request.header("versionName"));
        assertEquals("1", request.header("versionBuild"));
        assertEquals("Android", request.header("terminal"));
        // With no userMsg stored, the accountId header is left out entirely rather than sent
        // empty.
        assertNull(request.header("accountId"));
        assertEquals("apis.example", request.header("X-Original-Host"));
        assertNull("the routing header is stripped", request.header("urlname"));

        // accountId is read from the userMsg preference for each request, so storing a value
        // changes the next request without rebuilding the client, and an empty string drops the
        // header again.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "userMsg", "user-7");
        requestModels();
        assertEquals("user-7", lastRequest().header("accountId"));
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "userMsg", "");
        requestModels();
        assertNull("a cleared user id is no longer sent", lastRequest().header("accountId"));
    }

    @Test
    public void aForbiddenReplyIsRetriedOnceWithANewToken() throws Exception {
        List<Request> sent = new ArrayList<>();
        // The interceptor answers every call itself with a 403 and an empty JSON body, so nothing
        // reaches the server and the list holds each attempt the client makes.
        NetManager.getNetManager().builder.setInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(403)
                    .message("Forbidden").body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
        });
        Recorder<List<ModelListBean>> recorder = requestModels();
        // Exactly two attempts reach the interceptor: the first has no token header, and the retry
        // adds it together with a cookie of the same name, so a second 403 is not retried again.
        assertEquals(2, sent.size());
        assertNull(sent.get(0).header("RMRB-X-TOKEN"));
        assertEquals("", sent.get(1).header("RMRB-X-TOKEN"));
        assertEquals("RMRB-X-TOKEN=", sent.get(1).header("cookie"));
        // The retry's 403 surfaces as the code, followed by the network tip message.
        assertEquals(List.of("code 403", "error 网络出小差了，请检查网络后重试!"), recorder.calls);
    }

    @Test
    public void aRefusedConnectionOrATimeoutReachesOnErrorAsItself() throws Exception {
        // The stopped server's address has nothing listening, so its redirect interceptor makes
        // the connection fail as refused.
        StandInServer closed = new StandInServer();
        closed.stop();
        Interceptor refused = closed.redirect();
        // A one-element array lets the lambda read a flag the test flips later, since locals
        // captured by a lambda must be effectively final.
        boolean[] timeout = {false};
        NetManager.getNetManager().builder.setInterceptor(chain -> {
            if (timeout[0]) throw new SocketTimeoutException("timeout");
            return refused.intercept(chain);
        });
        // Both failures show the same tip text, so only the recorded code tells NETWORK_ERROR from
        // TIMEOUT_ERROR.
        assertEquals(List.of("code " + ExceptionHandle.NETWORK_ERROR, "error 网络出小差了，请检查网络后重试!"), requestModels().calls);
        timeout[0] = true;
        assertEquals(List.of("code " + ExceptionHandle.TIMEOUT_ERROR, "error 网络出小差了，请检查网络后重试!"), requestModels().calls);
    }

    /**
     * Builds the reply from JSON text with message m plus the code and timestamp 1000 plus the
     * code, so reply(200) has message m200 and timestamp 1200. The TypeToken keeps the String type
     * argument, which erasure would otherwise lose.
     */
    private static BaseResponse<String> reply(int code) {
        return new Gson().fromJson("{\"code\":" + code + ",\"message\":\"m" + code + "\",\"data\":\"d\",\"timestamp\":" + (1000 + code) + "}",
                new TypeToken<BaseResponse<String>>() {}.getType());
    }

    @Test
    public void theObserverMapsReplyCodes() {
        Recorder<String> recorder = new Recorder<>();
        recorder.onNext(reply(0));
        // serverTime is taken from the reply's timestamp: 1000 after code 0 and 1200 after code
        // 200.
        assertEquals(1000, HostUtil.serverTime);
        recorder.onNext(reply(200));
        assertEquals(1200, HostUtil.serverTime);
        recorder.onNext(reply(400));
        recorder.onNext(reply(500));
        recorder.onNext(reply(401));
        recorder.onNext(reply(-1));
        // Codes 0, 200, 401 and -1 all count as success, while 400 and 500 go to dealSpecialCode
        // with their message, and no reply here reaches the error callbacks.
        assertEquals(List.of("success", "success", "special 400 m400", "special 500 m500", "success"), recorder.calls);
    }

    @Test
    public void failuresAreSortedAndOnlyNetworkOnesShowTheTip() {
        Recorder<String> recorder = new Recorder<>();
        recorder.onError(new ConnectException("refused"));
        recorder.onError(new JsonParseException("bad json"));
        // A ConnectException is classed NETWORK_ERROR and shows the tip, while a
        // JsonParseException is classed PARSE_ERROR and passes an empty message to _onError.
        assertEquals(List.of("code " + ExceptionHandle.NETWORK_ERROR, "error 网络出小差了，请检查网络后重试!",
                "code " + ExceptionHandle.PARSE_ERROR, "error "), recorder.calls);
    }
}
