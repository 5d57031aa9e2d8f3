package lib.net;

import app.net.upload.RequestParams;

/**
 * The params of an API request; subclasses act in onExecute before each run.
 */
public abstract class ApiTask extends RequestParams {
}
