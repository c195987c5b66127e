/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (not served): called when a document cannot
 * be opened.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
