/*
 * Completes target from the source promise: failure and cancellation are copied over, and a
 * success is mapped through function into target's result.
 */
package app.net.task;

public class TransformListener<O, T> implements Promise.Listener<T> {
    private final Promise<O>                target;
    private final Promise.Function<O, T>    function;

    public TransformListener(Promise<T> promise, Promise<O> nextPromise, Promise.Function<O, T> function) {
        this.target = nextPromise;
        this.function = function;
    }

    @Override
    public void onComplete( Promise<T> promise) {
        if (promise.isFailed()) {
            this.target.setException(promise.exception);
        } else if (promise.isCancelled()) {
            this.target.cancelNow();
        } else {
            // An exception from function fails target rather than leaving onComplete, where it
            // would stop the remaining listeners in ListenerNotifier.
            try {
                O result = function.apply(promise.result);
                this.target.setResult(result);
            } catch (Exception e) {
                this.target.setException(e);
            }
        }
    }
}
