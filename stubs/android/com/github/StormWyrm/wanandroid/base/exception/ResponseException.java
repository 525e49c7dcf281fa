/* Stand-in for the response error type (com.github.StormWyrm.wanandroid.base.exception.ResponseException), which is not served here. */
package com.github.StormWyrm.wanandroid.base.exception;

public class ResponseException extends Exception {
    private final String errorMessage;

    public ResponseException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
