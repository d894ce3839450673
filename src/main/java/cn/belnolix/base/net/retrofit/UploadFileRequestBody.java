/*
 * Wraps another request body so that writing it reports upload progress. Its content type and
 * length come from the wrapped body, built either from a File, with a MIME type taken from the
 * extension, or given directly. writeTo sends the bytes through a counting sink, which after each
 * write passes the running byte count and the total to the listener. taskId and url are passed
 * back to the listener as they stand, so they need to be set before the body is written.
 */
package cn.belnolix.base.net.retrofit;

import android.webkit.MimeTypeMap;

import cn.belnolix.base.net.common.interfaces.IProgressChangedCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传文件RequestBody, 接收进度
 */
public class UploadFileRequestBody extends RequestBody {

    private RequestBody mRequestBody;
    private IProgressChangedCallback mProgressListener;

    private Long taskId;
    private String url;

    public UploadFileRequestBody(File file, IProgressChangedCallback progressChangedListener) {
        // A null file leaves no inner body: the length is then 0, the type null, and writeTo sends
        // nothing.
        if (file != null) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()));
            this.mRequestBody = RequestBody.create(
                    mimeType == null ? null : MediaType.parse(mimeType),
                    file);
        }
        this.mProgressListener = progressChangedListener;
    }

    public UploadFileRequestBody(RequestBody requestBody, IProgressChangedCallback progressChangedListener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = progressChangedListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody == null ? null : mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // For a file body this is the file's length in bytes.
        return mRequestBody == null ? 0 : mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call, such as a retry, gets its own counting sink on the sink it is given, so the
        // body and the progress count start again.
        BufferedSink bufferedSink = Okio.buffer(sink(sink));
        // The inner body writes into the counting sink, so each of its writes triggers a progress
        // call.
        if (mRequestBody != null) {
            mRequestBody.writeTo(bufferedSink);
        }
        // Flushed so the last buffered bytes reach the real sink, and are counted, before writeTo
        // returns.
        bufferedSink.flush();
    }

    /**
     * The counter lives in this anonymous sink, so each writeTo starts from zero.
     */
    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {

            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // A total of 0 is queried again on every write, which costs little since it only
                // reads the wrapped body's length.
                if (contentLength == 0) {   //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }

                //增加当前写入的字节数
                bytesWritten += byteCount;

                // Called on the thread OkHttp writes the request from, not on the main thread.
                mProgressListener.onProgressChanged(taskId, url, bytesWritten, contentLength);
            }
        };
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
