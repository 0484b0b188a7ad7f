/*
 * Carries nothing, unlike PRDownloader's Error, which tells server errors from connection errors.
 */
package com.downloader;

public class Error {
}
