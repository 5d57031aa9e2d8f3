/*
 * Returns its input unchanged, letting thenApply copy one promise's result into another.
 */
package app.net.task;

class IdentityFunction<I> implements Promise.Function<Object, I> {

    @Override
    public Object apply(I input) {
        return input;
    }
}
