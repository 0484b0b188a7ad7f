/*
 * Stand-in for the PRDownloader library (com.downloader), which no registry serves: the members
 * the adapters call, downloading for real on a background thread and reporting on the main thread.
 */
package com.downloader;

public class Error {
    private final boolean serverError;
    private final String message;

    public Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public String getMessage() {
        return message;
    }
}
