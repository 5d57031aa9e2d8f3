/*
 * Links a promise to one produced by a function of its result: failure and cancellation of the
 * source go to target, while on success the function's promise is forwarded into next through
 * thenApply with IdentityFunction.
 */
package app.net.task;

public class ChainListener<O, T> implements Promise.Listener<T> {
    private final Promise<O>             target;
    private final Promise.Function<Promise<O>, T>  function;
    private final Promise<Object>         next;

    @SuppressWarnings("unchecked")
    public <T2> ChainListener(Promise<T> promise,
                              Promise<O> nextPromise,
                              Promise.Function<Promise<O>, T> function,
                              Promise<T2> next) {
        this.target = nextPromise;
        this.function = function;
        this.next = (Promise<Object>) next;
    }

    @Override
    public void onComplete(Promise<T> promise) {
        if (promise.isFailed()) {
            this.target.setException(promise.exception);
        } else if (promise.isCancelled()) {
            this.target.cancelNow();
        } else {
            try {
                // A throw from function, or a null promise it returns, is caught below and fails
                // target.
                Promise<O> result = function.apply(promise.result);
                result.thenApply(this.next, new IdentityFunction<O>());
            } catch (Exception e) {
                this.target.setException(e);
            }
        }
    }
}
