/*
 * Turns body-write progress into message 6 on the request's main-thread handler.
 */
package app.net.upload;

public class ProgressForwarder implements ProgressRequestBody.ProgressListener {
    public final NetworkRequest request;

    public void onProgress(final long currentBytes, final long contentLength, final long networkSpeed) {
        // Example: 512 of 2048 bytes gives 0.25 and not done; a contentLength of 0 gives NaN or
        // Infinity, not an exception.
        final ProgressModel model = new ProgressModel(currentBytes,contentLength, (currentBytes * 1.0f/contentLength),networkSpeed,currentBytes==contentLength);
        request.handler.obtainMessage(6, model).sendToTarget();
    }

    public ProgressForwarder(NetworkRequest request) {
        this.request = request;
    }
}
