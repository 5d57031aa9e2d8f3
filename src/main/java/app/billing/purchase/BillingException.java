package app.billing.purchase;

/**
 * A billing failure: a Play response code (or 6 for purchase data that can't be used) and its
 * message.
 */
public class BillingException extends Exception {
    public final int code;

    public BillingException(int code, String msg) {
        super(msg);
        // The code is kept apart from the message so callers can branch on it.
        this.code = code;
    }
}
