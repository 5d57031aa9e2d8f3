package app.net.upload;

import a.b.i.a.C;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Streams an InputStream as an HTTP request body; the stream is read once, so the body cannot be
 * written a second time.
 */
public class StreamRequestBody extends RequestBody {
    public final String contentType;
    public final InputStream stream;

    public StreamRequestBody(final RequestParams params, String contentType, final InputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    @Override
    public long contentLength() {
        // The stream's length is not known ahead (available() is only an estimate of readable
        // bytes), so -1 tells OkHttp the length is unknown and the body is sent chunked.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(stream);
            sink.writeAll(source);
        } finally {
            C.closeQuietly(source);
        }
    }
}
