/*
 * Callbacks that NetworkRequest makes from its main-thread handleMessage. Subclasses must
 * implement onFailure and onSuccess, while start, finish and both progress hooks do nothing by
 * default.
 */
package app.net.upload;

import error.NetworkException;

public abstract class RequestListener {

    public void onStart(final NetworkRequest request) {

    }

    public void onFinish(final NetworkRequest request) {

    }

    public abstract void onFailure(final NetworkRequest request, NetworkException error, Object json);

    public abstract void onSuccess(final NetworkRequest request, Object json);

    public void onProgress(final NetworkRequest request, long current, long contentLength) {

    }

    public void onProgressDetail(final NetworkRequest request, long currentBytes, long contentLength, float progress, long networkSpeed) {

    }

}
