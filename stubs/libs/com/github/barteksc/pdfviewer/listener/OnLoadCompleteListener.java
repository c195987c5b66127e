/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (not served): called once a document is open.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
