/*
 * A Runnable that cancels the OkHttp call stored on a request; the request must already hold a
 * call from enqueueCall.
 */
package app.net.upload;

import okhttp3.Call;

public class CancelTask implements Runnable {
    public final NetworkRequest request;//request to cancel

    public CancelTask(NetworkRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        final Call call = NetworkRequest.getCall(request);
        call.cancel();
    }
}
