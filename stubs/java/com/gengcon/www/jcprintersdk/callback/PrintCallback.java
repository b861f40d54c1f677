// Stand-in for JingChen printer SDK PrintCallback (not available): hears the progress of a print job.
package com.gengcon.www.jcprintersdk.callback;

import java.util.HashMap;

public interface PrintCallback {
    /** pageIndex counts pages from 1; quantityIndex counts copies of that page from 1. */
    void onProgress(int pageIndex, int quantityIndex, HashMap<String, Object> info);

    void onError(int errorCode);

    void onError(int errorCode, int printState);

    void onCancelJob(boolean isSuccess);

    /** The printer can take more pages: pageIndex pages have been sent so far, bufferSize more fit. */
    void onBufferFree(int pageIndex, int bufferSize);
}
