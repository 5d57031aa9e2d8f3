/*
 * Passes a promise value along, cast to Boolean; a value that is not a Boolean throws
 * ClassCastException.
 */
package app.circle;

import app.net.task.Promise;

public class BooleanCastFunction implements Promise.Function {
    public BooleanCastFunction(VideoAdDismissListener listener) {
    }

    @Override
    public Object apply(Object value) {
        return (Boolean) value;
    }
}
