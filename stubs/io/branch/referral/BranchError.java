package io.branch.referral;

/**
 * Stand-in for the Branch SDK's BranchError (io.branch.referral, an attribution service that
 * can't be had here): why a Branch call failed.
 */
public class BranchError {

    private final String message;

    BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
