/*
 * No-op task used as ApiClient's default request parameters; running it changes nothing.
 */
package app.api;

import lib.net.ApiTask;

public class EmptyApiTask extends ApiTask {
    @Override
    public void onExecute() {
        // do nothing
    }
}
