/*
 * Wraps an OkHttp RequestBody so that writing it reports progress. Each writeTo sends the wrapped
 * body through a new ProgressSink, which counts bytes and reports bytes written, total and speed
 * to listener at most once per refreshInterval milliseconds, plus when the count reaches the
 * total. Length and media type come from the wrapped body.
 */
package app.net.upload;

import java.io.IOException;

import com.orhanobut.logger.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 通过重写okhttp的RequestBody来包装原有的request
 */
public class ProgressRequestBody extends RequestBody {
    public RequestBody body;
    public ProgressListener listener;
    public ProgressSink sink;
    /**
     * Shared by all instances; the minimum milliseconds between progress reports.
     */
    public static int refreshInterval = 50;

    public ProgressRequestBody(RequestBody body) {
        this.body = body;
    }
    public interface ProgressListener {

    }

    /**
     * 获取包装原有内容之后的RequestBody的长度
     */
    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            Logger.e(e.getMessage());
            // -1 is OkHttp's value for an unknown length, and ProgressSink then never sees
            // bytesWritten equal the total.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new sink per call restarts the counts, so a repeated write reports from zero.
        this.sink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(this.sink);
        // The buffer holds bytes until flushed, so flush pushes the tail through ProgressSink and
        // triggers the final report.
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink {
        public long bytesWritten = 0;
        public long totalBytes = 0;
        public long lastUpdateTime;
        public long lastBytes;

        public ProgressSink(Sink delegate) {
            super(delegate);
            // The first speed is measured from the start of the write, not from 0.
            lastUpdateTime = System.currentTimeMillis();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            if (totalBytes <= 0) {
                // Queried again on every write while the length is unknown or zero.
                totalBytes = contentLength(); //only get once
            }
            bytesWritten += byteCount;
            final long currentTime = System.currentTimeMillis();
            if ((currentTime - lastUpdateTime) >= refreshInterval || bytesWritten == totalBytes) {
                // Whole seconds, raised to at least 1: 40000 bytes in 300 ms gives 40000 per
                // second, and 100000 bytes in 2500 ms gives 50000.
                long time = ((currentTime - lastUpdateTime) / 1000);
                if (time == 0) {
                    time += 1;
                }
                final long networkSpeed = (bytesWritten - lastBytes) / time;
                // listener must be a ProgressForwarder, since the empty ProgressListener interface
                // declares no callback.
                if (listener != null) {
                    ((ProgressForwarder)listener).onProgress(bytesWritten, totalBytes, networkSpeed);
                }
                this.lastUpdateTime = System.currentTimeMillis();
                this.lastBytes = bytesWritten;
            }
        }
    }
}
