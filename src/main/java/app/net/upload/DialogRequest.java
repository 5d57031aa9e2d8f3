/*
 * A POST NetworkRequest for screens. When showLoading is set, onStart shows a progress dialog over
 * the top activity, and cancelling that dialog cancels the call through CancelListener. onFinish
 * dismisses the dialog. onFailure tells the listener first, then, if showNetworkError is set,
 * files a report and shows a no-network toast. The response handler is built by reflection from
 * handlerClass, and its expected media type becomes the Accept header.
 */
package app.net.upload;

import android.app.Activity;

import app.activity.ActivityStack;
import app.api.ApiClient;
import app.dialog.ProgressDialogFragment;
import app.dialog.ToastManager;
import app.net.upload.json.JsonResponseParser;
import app.resources.ApplicationHolder;
import app.resources.ResourceIds;

import error.NetworkException;

public class DialogRequest extends NetworkRequest {
    public static abstract class Builder<T extends DialogRequest> {
        public T request;

        public Builder(){
            // The unchecked cast stores an ApiClient as T, with the form-urlencoded content type
            // already set on its params.
            ApiClient client = new ApiClient();
            client.params.contentType = "application/x-www-form-urlencoded";
            this.request = (T) client;
        }
    }

    public Class<? extends ResponseCallback> handlerClass = JsonResponseParser.class;
    public boolean autoRetry = true;
    public boolean showNetworkError = true;
    public boolean showLoading = false;
    public boolean cancelable = true;
    //CharSequence to show
    public String loadingText = null;
    public ProgressDialogFragment loadingDialog;

    public DialogRequest() {
        super();
        // POST
        this.method = 1;
        // Field initializers have already set handlerClass to JsonResponseParser, and super() has
        // created headers, so this builds the default handler and its Accept header.
        setHandlerClass(handlerClass);
    }

    @Override
    public void onFinish() {
        // Clearing the reference after dismissal makes a repeated onFinish skip the dialog.
        if(loadingDialog != null) {
            loadingDialog.dismissIfAllowed();
            loadingDialog = null;
        }
        final RequestListener listener = this.listener;
        if(listener != null) {
            listener.onFinish(this);
        }
    }

    @Override
    public void onStart() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if(showLoading && activity != null) {
            loadingDialog = new ProgressDialogFragment();
            if(this.loadingText == null) {
                loadingDialog.setMessage(activity.getString(ResourceIds.loading));
            } else {
                loadingDialog.setMessage(this.loadingText);
            }
            // One flag controls both back-button cancelling and outside-touch cancelling.
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.setOnCancelListener(new CancelListener(this));
            loadingDialog.showIfActivityAvailable();
        }
    }

    @Override
    public boolean onFailure(final NetworkException error, Object data) {
        final RequestListener listener = this.listener;
        if(listener != null) {
            listener.onFailure(this,error,data);
        }
        if(showNetworkError) {
            NetworkErrorReporter.report();
            ToastManager.showToast(ApplicationHolder.getInstance().application.getString(ResourceIds.network_not_network));
        }
        // Returning false means handleMessage never re-enqueues a DialogRequest after a failure.
        return false;
    }


    public void setHandlerClass(Class<? extends ResponseCallback> handlerClass) {
        this.handlerClass = handlerClass;
        try {
            // Needs a public no-arg constructor; if creation fails, the stack trace is printed,
            // handlerClass has already changed, and the previous handler and Accept header stay.
            this.responseHandler = handlerClass.getConstructor().newInstance();
            this.headers.put("Accept", responseHandler.expectedMediaType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
