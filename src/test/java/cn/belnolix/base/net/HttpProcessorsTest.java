/*
 * Two Robolectric tests of the base networking layer. The first checks that a Volley POST to a
 * port with no listener reports its failure exactly once through ICallback. The second checks that
 * an UploadFileRequestBody written twice gives the whole body to the second sink and reports
 * progress for each write. Both tests record callback results in local lists and assert on them
 * afterwards. The Volley test has to pump the main looper itself, or the result never arrives.
 */
package cn.belnolix.base.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.belnolix.base.net.common.interfaces.ICallback;
import cn.belnolix.base.net.common.interfaces.IProgressChangedCallback;
import cn.belnolix.base.net.retrofit.UploadFileRequestBody;
import cn.belnolix.base.net.volley.VolleyProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpProcessorsTest {

    @Test
    public void aFailedVolleyPostReachesTheCaller() throws InterruptedException {
        List<Exception> failures = new ArrayList<>();
        ICallback callback = new ICallback() {
            @Override
            public void onSuccess(Long taskId, String source, String result) {
            }

            @Override
            public void onFailed(Long taskId, String source, Exception e) {
                failures.add(e);
            }
        };
        // nothing listens on port 1 of this machine, so the connection is refused
        new VolleyProcessor(RuntimeEnvironment.getApplication()).post(1L, "http://localhost:1/", null, callback);
        // Polls for at most 200 rounds of 50 ms, about ten seconds, and stops early once a failure
        // is recorded; idling the main looper each round lets the results Volley posts to the main
        // thread run under Robolectric.
        for (int i = 0; i < 200 && failures.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one is expected, so a second delivery of the same failure also fails the test.
        assertEquals(1, failures.size());
    }

    @Test
    public void anUploadBodyWrittenAgainGoesIntoTheNewSink() throws IOException {
        List<Long> progress = new ArrayList<>();
        UploadFileRequestBody body = new UploadFileRequestBody(RequestBody.create(null, "firmware"), new IProgressChangedCallback() {
            @Override
            public void onProgressChanged(Long taskId, String source, long one, long max) {
                progress.add(one);
            }

            @Override
            public void onSuccess(Long taskId, String source, String result) {
            }

            @Override
            public void onFailed(Long taskId, String source, Exception e) {
            }
        });
        // The first write goes to a throwaway buffer; only the second write, as on a repeated
        // upload, is checked.
        body.writeTo(new Buffer());
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals("firmware", retry.readUtf8());
        // "firmware" is 8 bytes and each write reports 8, not 8 then 16, so progress counts from
        // zero in every write.
        assertEquals(Arrays.asList(8L, 8L), progress);
    }
}
