/*
 * Tests the SDK's HTTP layer against the stub server. EntityCallback splits Retrofit results into
 * onResponse, onFailure and a finish runnable. An expired token becomes a failure with a toast,
 * and DebugLogPrintInterceptor describes a failed request. DownloadRunnable writes a file and
 * reports progress and finish. Calls go through SyGlobalUtils so they use the SDK's configured
 * server and clients, and the recording callbacks append to heard, whose order the tests check.
 */
package com.torritor.sy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StubServerProcess.await;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.http.DebugLogPrintInterceptor;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import testsupport.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Retrofit interface for the stub server. The files path answers with content, while a real
     * request to the nothing path is expected to answer 404.
     */
    public interface Files_ {
        @GET("files/{name}")
        Call<ResponseBody> file(@Path("name") String name);

        @GET("nothing/{name}")
        Call<SyResp<Object>> nothing(@Path("name") String name);
    }

    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensure();
    }

    @Before
    public void app() {
        SyTestSupport.application();
    }

    /**
     * Builds a recording callback. Finish is handed to the constructor and is expected to run
     * after either outcome, and onFailure calls super first so the base class's failure handling
     * is kept.
     */
    private <T> EntityCallback<T> callback() {
        return new EntityCallback<T>(() -> heard.add("finish")) {
            @Override
            public void onResponse(T data) {
                heard.add("response");
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                super.onFailure(call, t);
                heard.add("failure " + t.getMessage());
            }
        };
    }

    @Test
    public void onlyA200ReachesOnResponseAndFinishRunsEitherWay() throws Exception {
        Files_ api = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, Files_.class, 10);
        EntityCallback.execute(api.file("a.txt"), callback());
        // Both entries arrive asynchronously, so the test waits for two before checking their
        // order.
        assertTrue(await(() -> heard.size() == 2));
        assertEquals(List.of("response", "finish"), heard);
        heard.clear();
        EntityCallback.execute(api.nothing("b"), callback());
        assertTrue(await(() -> heard.size() == 2));
        // A 404 goes to onFailure with a message starting with code:404, not to onResponse.
        assertTrue(heard.toString(), heard.get(0).startsWith("failure code:404"));
        assertEquals("finish", heard.get(1));
    }

    @Test
    public void anExpiredTokenFailsAndTellsTheUser() throws Exception {
        Files_ api = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, Files_.class, 10);
        // A 200 response whose body carries ret 502 is fed straight into the Retrofit callback
        // method, with no network call.
        SyResp<Object> expired = new com.google.gson.Gson().fromJson("{\"ret\":502,\"msg\":\"token expired\"}", SyResp.class);
        EntityCallback<SyResp<Object>> callback = callback();
        callback.onResponse(api.nothing("c"), Response.success(expired));
        assertTrue(await(() -> ShadowToast.shownToastCount() == 1));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The body's ret turns the 200 into a failure whose message joins a fixed token text with
        // the server's msg. Finish still runs after it, and the user sees a login-expired toast.
        assertEquals(List.of("failure token 异常，需要重新登录 token expired", "finish"), heard);
    }

    @Test
    public void aFailedRequestNamesMethodTypeUrlAndItsForm() {
        // The interceptor is expected to wrap the I/O failure of this unreachable host in
        // SyHttpIoException.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DebugLogPrintInterceptor()).build();
        Request request = new Request.Builder().url("https://nowhere.example/api/login")
                .post(new FormBody.Builder().add("account", "wx 1001").add("pwd", "secret").build()).build();
        try {
            client.newCall(request).execute();
            throw new AssertionError("no failure");
        } catch (SyHttpIoException e) {
            // The message names the method, the body's content type and the URL, then the form
            // fields, with the space in wx 1001 shown as is. Any other IOException fails the test.
            assertEquals("request [POST application/x-www-form-urlencoded]https://nowhere.example/api/login : \n"
                    + "requestBody: account=wx 1001&pwd=secret", e.getMessage());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDownloadReportsItsProgressAndFinish() throws Exception {
        File target = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "dl/icon.txt");
        // downloadFinish can arrive after call returns, as the await below shows, so thread-safe
        // lists collect the listener's values.
        List<Double> progress = new CopyOnWriteArrayList<>();
        List<File> finished = new CopyOnWriteArrayList<>();
        DownloadRunnable task = new DownloadRunnable(SyGlobalUtils.auto().webRequestFactoryImpl, "files/icon.txt", target);
        task.setOnProgressWeakReference(new OnProgressListener() {
            @Override
            public void downloadProgress(double rate) {
                progress.add(rate);
            }

            @Override
            public void downloadFinish(File file, DownloadRunnable runnable) {
                finished.add(file);
            }
        });
        // call returns the target file, but the finish callback may come later, so the test waits
        // for it.
        assertEquals(target, task.call());
        assertTrue(await(() -> !finished.isEmpty()));
        // The stub serves 100 × 1024 = 102400 bytes of repeated icon.txt lines. The last progress
        // value reported must be exactly 100.0.
        assertEquals(100 * 1024, Files.size(target.toPath()));
        assertTrue(Files.readString(target.toPath()).startsWith("icon.txt\nicon.txt\n"));
        assertEquals(100.0, progress.get(progress.size() - 1), 0.0);
        assertTrue(task.isFinish());
    }

    @Test
    public void aDownloadWhoseFileCannotBeMadeFailsAndFinishesWithoutAFile() throws Exception {
        File notAFolder = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "plain");
        // A plain file named plain makes the target's parent a file, so the download's output file
        // cannot be created.
        Files.writeString(notAFolder.toPath(), "a file");
        List<File> finished = java.util.Collections.synchronizedList(new ArrayList<>());
        OnProgressListener listener = new OnProgressListener() {
            @Override
            public void downloadProgress(double rate) {
            }

            @Override
            public void downloadFinish(File file, DownloadRunnable runnable) {
                finished.add(file);
            }
        };
        DownloadRunnable task = new DownloadRunnable(SyGlobalUtils.auto().webRequestFactoryImpl, "files/icon.txt", new File(notAFolder, "icon.txt"));
        task.setOnProgressWeakReference(listener);
        try {
            task.call();
            throw new AssertionError("no failure");
        } catch (java.io.IOException e) {
            assertTrue(await(() -> !finished.isEmpty()));
            // The failure surfaces from call as an IOException, yet downloadFinish must still run,
            // once, with a null file.
            assertEquals(java.util.Collections.singletonList(null), finished);
        }
    }
}
