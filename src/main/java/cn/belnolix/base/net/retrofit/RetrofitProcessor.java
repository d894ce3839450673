/*
 * Runs HTTP requests through Retrofit, keyed by a caller-chosen taskId, and reports each outcome
 * to an ICallback. Each request method builds a Call from RestService, registers it in
 * taskIdCallMap and enqueues it. Every result passes through notifySuccessResult or
 * notifyFailedResult, which remove the task's entries first and stay silent when no entry was
 * there, so cancel suppresses later results and each task gets at most one. Downloads copy the
 * body to a file on a thread of the scheduled pool, keep that Future in taskIdFutureMap so cancel
 * can stop it, and post their results to the main thread.
 */
package cn.belnolix.base.net.retrofit;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.belnolix.base.net.common.interfaces.ICallback;
import cn.belnolix.base.net.common.interfaces.IHttpProcessor;
import cn.belnolix.base.net.common.interfaces.IProgressChangedCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 实现网络请求执行器接口
 */

public class RetrofitProcessor implements IHttpProcessor {

    private static final String TAG = RetrofitProcessor.class.getSimpleName();
    /**
     * Seconds, used both as the connect timeout and as the idle lifetime of pool threads.
     */
    private static final int TIME_OUT = 60;

    /**
     * Only gates the Log.i calls; results are delivered the same way either way.
     */
    private boolean debug = true;
    /**
     * Hashtables synchronize each call, because Retrofit callbacks, pool threads and callers of
     * cancel all touch these maps.
     */
    private Map<Long, Call> taskIdCallMap = new Hashtable<>();
    private Map<Long, Future> taskIdFutureMap = new Hashtable<>();
    /**
     * Bound to the main Looper, so anything posted here runs on the UI thread no matter which
     * thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;

    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();
    private Retrofit retrofit;
    private RestService restService;

    /**
     * Retrofit rejects a base URL whose path does not end in '/', so construction fails for such a
     * value. The scalars converter is what lets RestService return plain Strings.
     */
    public RetrofitProcessor(String baseUrl){
        //不调用.addCallAdapterFactory(RxJavaCallAdapterFactory.create())方法就不会有Rx相关包
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        restService = retrofit.create(RestService.class);
        // The very large core size lets each scheduled download get its own thread instead of
        // queueing behind another one.
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(Integer.MAX_VALUE);
        scheduledThreadPoolExecutor.setKeepAliveTime(TIME_OUT, TimeUnit.SECONDS);
        // With core threads allowed to time out, idle threads end after TIME_OUT seconds, so the
        // pool does not keep threads alive between downloads.
        scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * params become the query string, e.g. {"id": 5} gives url?id=5.
     */
    @Override
    public void get(Long taskId, String url, Map<String, Object> params, ICallback callback) {
        Call<String> mCall = restService.get(url, params);
        execute(taskId, url, mCall, callback);
    }

    @Override
    public void post(Long taskId, String url, Map<String, Object> params, ICallback callback) {
        Call<String> mCall = restService.post(url, params);
        execute(taskId, url, mCall, callback);
    }

    @Override
    public void postRaw(Long taskId, String url, byte[] raw, ICallback callback) {
        // The raw bytes are sent unchanged as the body, labelled with this media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/byteranges"), raw);
        Call<String> mCall = restService.postRaw(url, requestBody);
        execute(taskId, url, mCall, callback);
    }

    @Override
    public void put(Long taskId, String url, Map<String, Object> params, ICallback callback) {
        Call<String> mCall = restService.put(url, params);
        execute(taskId, url, mCall, callback);
    }

    @Override
    public void putRaw(Long taskId, String url, byte[] raw, ICallback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/byteranges"), raw);
        Call<String> mCall = restService.putRaw(url, requestBody);
        execute(taskId, url, mCall, callback);
    }

    @Override
    public void delete(Long taskId, String url, Map<String, Object> params, ICallback callback) {
        Call<String> mCall = restService.delete(url, params);
        execute(taskId, url, mCall, callback);
    }

    /**
     * A null file returns at once without calling iCallback, so the caller gets no result for that
     * task.
     */
    @Override
    public void download(Long taskId, String url, Map<String, Object> params, final File downloadFile, final ICallback iCallback) {
        if (downloadFile == null) {
            return;
        }

        Call<ResponseBody> call = restService.download(url, params);
        // Registered before enqueue, so a cancel made right after this method returns still finds
        // the call.
        taskIdCallMap.put(taskId, call);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {

                // The response is delivered on the main thread, so the blocking file copy is
                // handed to the pool with no delay. Results from inside the task use
                // postToMainThread true to get back to the main thread.
                ScheduledFuture scheduledFuture = scheduledThreadPoolExecutor.schedule(new Runnable() {
                    @SuppressLint("LogNotTimber")
                    @Override
                    public void run() {
                        if (debug) {
                            Log.i(TAG, "onResponse call:" +  call + " response:" + response + "\n currentThread:" + Thread.currentThread().getId() + " " + Thread.currentThread().getName());
                        }

                        //检查call和response
                        boolean isValid = checkCallAndResponse(true, taskId, url, call, response, iCallback);
                        // On a bad call or response, checkCallAndResponse has already reported any
                        // error body and cleared the task's entries.
                        if (!isValid) {
                            return;
                        }

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(downloadFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // The body is never opened at this point, so it is closed here.
                            ResponseBody unreadBody = response.body();
                            if (unreadBody != null) {
                                unreadBody.close();
                            }
                            notifyFailedResult(true, taskId, url, e, iCallback);    //文件存储失败
                            return;
                        }

                        // The body is read only after the file opened, so an unwritable path never
                        // starts the transfer.
                        InputStream is = response.body().byteStream();
                        BufferedInputStream input = new BufferedInputStream(is);
                        BufferedOutputStream output = new BufferedOutputStream(fos);
                        // Holds the first failure of the copy or of closing; it alone decides
                        // whether success or failure is reported.
                        IOException downloadException = null;
                        try {
                            // contentLength() gives the full length from the response, or -1 when
                            // it is not known.
                            long totalByteSize = response.body().contentLength();
                            byte[] data = new byte[1024];
                            int currentReadByteSize = 0;
                            int currentReadTotalByteSize = 0;
                            // Progress is reported only when the caller's callback also implements
                            // IProgressChangedCallback; otherwise the null reference makes
                            // notifyProgressChanged return at once.
                            boolean needNotifyDownloadingResult = iCallback instanceof IProgressChangedCallback;
                            IProgressChangedCallback iProgressChangedCallback = null;
                            if (needNotifyDownloadingResult) {
                                iProgressChangedCallback = (IProgressChangedCallback)iCallback;
                            }
                            while ((currentReadByteSize = input.read(data)) != -1) {
                                output.write(data, 0, currentReadByteSize);
                                // Each read adds its own count, so reads of 1024, 1024 and 452
                                // bytes report 1024, 2048 and 2500 against the same total.
                                currentReadTotalByteSize += currentReadByteSize;
                                // Stops reporting as soon as cancel drops the task's call entry,
                                // even while the copy goes on.
                                notifyProgressChanged(true, taskId, url, currentReadTotalByteSize, totalByteSize, iProgressChangedCallback);
                            }
                            // Flushed before the finally block so a write failure surfaces here
                            // and is recorded as the download's failure.
                            output.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            downloadException = e;
                        }finally {
                            // The buffered output is closed before fos so its remaining bytes
                            // reach the file first.
                            try {
                                output.close();
                                fos.close();
                                input.close();
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A close failure counts only when the copy itself succeeded, so
                                // the first error is the one reported.
                                if (downloadException == null) {
                                    downloadException = e;
                                }
                            }

                            // Success carries an empty string as its data; the content is in
                            // downloadFile.
                            if (downloadException == null) {    //无异常为成功
                                notifySuccessResult(true, taskId, url, "", iCallback);
                            }else {
                                notifyFailedResult(true, taskId, url, downloadException, iCallback);
                            }
                        }
                    }
                }, 0, TimeUnit.MILLISECONDS);

                // Stored after scheduling. A cancel() or a result that came in before this line
                // has already dropped the call entry, so the future is cancelled and dropped here.
                taskIdFutureMap.put(taskId, scheduledFuture);
                if (taskIdCallMap.get(taskId) == null) {
                    taskIdFutureMap.remove(taskId);
                    scheduledFuture.cancel(true);
                }
            }

            // Runs when no response was received at all, including after cancel; a cancelled task
            // has no entry left, so nothing reaches iCallback.
            @SuppressLint("LogNotTimber")
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (debug) {
                    Log.i(TAG, "onResponse call:" +  call + " t:" + t);
                }

                // Called without postToMainThread because Retrofit on Android already delivers
                // this callback on the main thread.
                notifyFailedResult(taskId, url, new Exception(t), iCallback);
            }
        });
    }

    @Override
    public void upload(Long taskId, final String url, Map<String, Object> params, File file, ICallback iCallback) {
        // A null file returns without any callback, like download.
        if (file == null) {
            return;
        }
        //监听进度的转移到RequestBody
        RequestBody requestBody = null;
        // A progress-aware callback gets an UploadFileRequestBody, which reports the bytes
        // written; any other callback gets a plain file body.
        boolean needNotifyProgressResult = iCallback instanceof IProgressChangedCallback;
        IProgressChangedCallback iProgressChangedCallback = null;

        if (needNotifyProgressResult) {  //额外处理进度
            iProgressChangedCallback = (IProgressChangedCallback)iCallback;
            UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, iProgressChangedCallback);
            uploadFileRequestBody.setTaskId(taskId);
            uploadFileRequestBody.setUrl(url);
            requestBody = uploadFileRequestBody;
        }else {
            // The MIME type comes from the file extension; an unknown extension gives a null media
            // type, which RequestBody.create accepts.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()));
            requestBody = RequestBody.create(
                    mimeType == null ? null : MediaType.parse(mimeType),
                    file);
        }

        //文件转化为MultipartBody.Part
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // Uploaded as the multipart part named "file" with the file's own name, while params go
        // into the query string.
        Call<String> call = restService.upload(url, params, body);
        taskIdCallMap.put(taskId, call);

        //回调直接请求主线程再回调到用户
        Callback<String> netCallback = getTargetNetCallbackFrom(taskId, url, iCallback);
        // The upload shares the plain request path for results; progress comes only from the
        // request body as it is written.
        call.enqueue(netCallback);
    }

    /**
     * Removing the entries first makes the failure that call.cancel triggers find nothing, so the
     * caller hears nothing more about this task.
     */
    @Override
    public void cancel(Long taskId, boolean mayInterruptIfRunning) {
        Call call = taskIdCallMap.get(taskId);
        taskIdCallMap.remove(taskId);
        if(call != null){
            call.cancel();
        }

        // The Future exists only for a download whose response already arrived;
        // mayInterruptIfRunning reaches only this Future, not the call.
        Future future = taskIdFutureMap.get(taskId);
        taskIdFutureMap.remove(taskId);
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
    }

    /**
     * Only tasks still in taskIdCallMap are cancelled; their futures are cancelled by cancel along
     * the way.
     */
    @Override
    public void cancelAll(boolean mayInterruptIfRunning) {
        // cancel() removes entries, so iterate over a snapshot of the keys
        for (Long taskId : new ArrayList<>(taskIdCallMap.keySet())) {
            cancel(taskId, mayInterruptIfRunning);
        }
        // Also drops entries that other threads added during the loop, which silences the results
        // of those tasks.
        taskIdCallMap.clear();
    }

    /**
     * 执行调用{@link Call}
     * @param taskId 请求Id
     * @param url 请求地址
     * @param call retrofit自动创建的接口请求返回的Call
     * @param iCallback 用户回调
     */
    private void execute(Long taskId, String url, Call<String> call, ICallback iCallback) {
        // Registered before enqueue so the result, which arrives asynchronously, always finds its
        // entry.
        taskIdCallMap.put(taskId, call);
        Callback<String> netCallback = getTargetNetCallbackFrom(taskId, url, iCallback);
        call.enqueue(netCallback);
    }

    /**
     * 根据接口请求返回的{@link Call}和用户期望接收的回调接口{@link ICallback}获取接口请求实际使用的回调{@link Callback<String>}
     * @param taskId 请求Id
     * @param url 请求地址
     * @param iCallback 用户回调
     * @return 接口请求实际使用的回调{@link Callback<String>}
     */
    private Callback<String> getTargetNetCallbackFrom(final Long taskId, final String url, final ICallback iCallback) {
        // One callback object per request, holding that request's taskId, url and caller callback.
        Callback<String> netCallback = new Callback<String>() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit on Android runs this on the main thread, so the notify calls below use
                // postToMainThread false and call iCallback directly.
                if (debug) {
                    Log.i(TAG, "onResponse call:" + call + " response:" + response);
                }

                //检查call和response
                boolean isValid = checkCallAndResponse(taskId, url, call, response, iCallback);
                // Any failure has already been reported and the task's entries cleared.
                if (!isValid) {
                    return;
                }

                //成功回调
                notifySuccessResult(taskId, url, response.body(), iCallback);
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (debug) {
                    Log.i(TAG, "onResponse call:" + call + " t:" + t);
                }
                //失败回调
                notifyFailedResult(taskId, url, new Exception(t), iCallback);
            }
        };

        return netCallback;
    }

    /**
     * 查看Call和Response是否成功
     * @param taskId 请求Id
     * @param url 请求地址
     * @param call Call
     * @param response Response
     * @param iCallback 异常结果接收回调
     * @return true, Call和Response有效; 否则, false.
     */
    private boolean checkCallAndResponse(Long taskId, String url, Call call, Response response, ICallback iCallback) {
        // Used from Retrofit callbacks that are already on the main thread, so failures are not
        // posted again.
        return checkCallAndResponse(false, taskId, url, call, response, iCallback);
    }

    /**
     * 查看Call和Response是否成功
     * @param postToMainThread true, 直接返回主线程; 否则, false.
     * @param taskId 请求Id
     * @param url 请求地址
     * @param call Call
     * @param response Response
     * @param iCallback 异常结果接收回调
     * @return true, Call和Response有效; 否则, false.
     */
    private boolean checkCallAndResponse(boolean postToMainThread, Long taskId, String url, Call call, Response response, ICallback iCallback) {
        // A non-2xx status with no error body returns false without calling the callback,
        // so the caller gets no result at all.
        if (call == null || response == null || !call.isExecuted() || !response.isSuccessful()) {
            // isExecuted is true for any call that was enqueued, so this mainly rejects a missing
            // response or a non-2xx status.
            try {
                if (response != null && response.errorBody() != null) {
                    // The error body text becomes the message, e.g. a 404 with body "not found"
                    // gives onFailed with Exception("not found").
                    notifyFailedResult(postToMainThread, taskId, url, new Exception(response.errorBody().string()), iCallback);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Reading the error body failed, so that IOException is reported in its place.
                notifyFailedResult(postToMainThread, taskId, url, e, iCallback);
            }
            return false;
        }

        return true;
    }

    /**
     * 通知成功结果
     * @param taskId 请求Id
     * @param url 请求地址
     * @param responseData 返回字符串
     * @param iCallback 回调
     */
    private void notifySuccessResult(Long taskId, String url, String responseData, ICallback iCallback) {
        // For callers already on the main thread.
        notifySuccessResult(false, taskId, url, responseData, iCallback);
    }

    /**
     * 通知成功结果
     * @param postToMainThread true, 直接返回主线程; 否则, false.
     * @param taskId 请求Id
     * @param url 请求地址
     * @param responseData 返回字符串
     * @param iCallback 回调
     */
    private void notifySuccessResult(boolean postToMainThread, final Long taskId, final String url, final String responseData, final ICallback iCallback) {
        // Nothing is delivered once the task has been cancelled or removed. Entries are removed
        // with the result, so each task gets at most one result.
        boolean isLive = taskIdCallMap.remove(taskId) != null;
        // Also drops any download Future, since the task is finished.
        taskIdFutureMap.remove(taskId);
        if (iCallback == null || !isLive) {
            return;
        }

        // false calls iCallback on the current thread; true posts the call to the main thread
        // through handler.
        if (!postToMainThread) {
            iCallback.onSuccess(taskId, url, responseData);
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iCallback.onSuccess(taskId, url, responseData);
                }
            });
        }

    }

    /**
     * 通知失败结果
     * @param taskId 请求Id
     * @param url 请求地址
     * @param e 失败异常
     * @param iCallback 回调
     */
    private void notifyFailedResult(Long taskId, String url, Exception e, ICallback iCallback) {
        // For callers already on the main thread.
        notifyFailedResult(false, taskId, url, e, iCallback);
    }

    /**
     * 通知失败结果
     * @param postToMainThread true, 直接返回主线程; 否则, false.
     * @param taskId 请求Id
     * @param url 请求地址
     * @param finalE 失败异常
     * @param iCallback 回调
     */
    private void notifyFailedResult(boolean postToMainThread, final Long taskId, final String url, final Exception finalE, final ICallback iCallback) {
        boolean isLive = taskIdCallMap.remove(taskId) != null;
        taskIdFutureMap.remove(taskId);
        if (iCallback == null || !isLive) {
            return;
        }

        // Same threading rule as notifySuccessResult: direct on the current thread, or posted to
        // handler when postToMainThread is true.
        if (!postToMainThread) {
            iCallback.onFailed(taskId, url, finalE);
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iCallback.onFailed(taskId, url, finalE);
                }
            });
        }
    }

    /**
     * 通知进度改变结果
     * @param postToMainThread true, 直接返回主线程; 否则, false.
     * @param taskId 请求Id
     * @param url 请求地址
     * @param currentDone 当前读取的数据长度
     * @param total 总长度
     * @param iProgressChangedCallback 进度回调
     */
    private void notifyProgressChanged(boolean postToMainThread, final Long taskId, final String url, final long currentDone, final long total, final IProgressChangedCallback iProgressChangedCallback) {
        // Progress stops once the task's call entry is gone, which happens on cancel or after the
        // final result.
        if (iProgressChangedCallback == null || taskIdCallMap.get(taskId) == null) {
            return;
        }

        // Downloads pass true, so progress calls are queued on the main thread in the order they
        // were read.
        if (!postToMainThread) {
            iProgressChangedCallback.onProgressChanged(taskId, url, currentDone, total);
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iProgressChangedCallback.onProgressChanged(taskId, url, currentDone, total);
                }
            });
        }
    }

}
