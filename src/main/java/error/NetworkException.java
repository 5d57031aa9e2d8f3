/*
 * An IOException carrying a string code and a display message taken from string resources.
 * Wrapping an I/O error maps its type to a negative code. The other constructors append a code to
 * a given or default message. getMessage prefers the display message.
 */
package error;

import android.text.TextUtils;

import app.resources.ApplicationHolder;
import app.resources.ResourceIds;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkException extends IOException {
    public String displayMessage;
    /**
     * "0" until a constructor sets it.
     */
    public String code = String.valueOf(0);

    public final String getString(int resId){
        // Null before the application is set, which leaves displayMessage null in the wrapping
        // constructor, so getMessage falls back.
        return ApplicationHolder.getInstance().application != null
                ? ApplicationHolder.getInstance().application.getString(resId)
                : null;
    }


    public NetworkException(IOException error) {
        super(error);
        int resId = ResourceIds.network_network_unavailable;
        // Checked in order: a SocketTimeoutException gives "-102" and the socket-timeout text,
        // while an unmatched type gives "-199" with the network-unavailable text.
        if (error instanceof ConnectTimeoutException) {
            code = String.valueOf(-101);
            resId = ResourceIds.network_connect_timeout;
        } else if (error instanceof SocketTimeoutException) {
            code = String.valueOf(-102);
            resId = ResourceIds.network_socket_timeout;
        } else if (error instanceof SSLPeerUnverifiedException) {
            code = String.valueOf(-103);
            resId = ResourceIds.network_certificate_invalid;
        } else if (error instanceof UnknownHostException) {
            code = String.valueOf(-104);
            resId = ResourceIds.network_not_network;
        } else if(error instanceof ConnectException) {
            code = String.valueOf(-105);
            resId = ResourceIds.network_connect_exception;
        } else {
            code = String.valueOf(-199);
        }
        this.displayMessage = getString(resId);
    }

    public NetworkException(int code, String displayMessage) {
        this(String.valueOf(code),displayMessage);
    }

    public NetworkException(String code, String displayMessage) {
        String prefix = getString(ResourceIds.network_error_code);
        // An empty message falls back to the request-fail resource; with no application, code 503
        // gives "request failed null:503".
        if(TextUtils.isEmpty(displayMessage)) {
            displayMessage = getString(ResourceIds.network_request_fail);
        }
        if(TextUtils.isEmpty(displayMessage)) {
            this.displayMessage = String.format("request failed %s:%s", prefix, code);
        } else {
            // For example, "Server busy" with code 503 gives "Server busy P:503", where P is the
            // error-code resource text.
            this.displayMessage = String.format("%s %s:%s", displayMessage, prefix, code);
        }
        this.code = code;

    }

    @Override
    public String getMessage() {
        return !TextUtils.isEmpty(displayMessage) ? displayMessage : super.getMessage();
    }
}
