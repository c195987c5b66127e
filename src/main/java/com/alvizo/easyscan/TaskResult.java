package com.alvizo.easyscan;

/**
 * Outcome of a background job. Error 0 means success; the other codes are the ones
 * CropActivity.showProcessingError shows: 1 out of memory, 2 cannot open file, 3 processing error,
 * 4 no document corners, 5 invalid corners, 6 cannot write image file.
 */
class TaskResult {
    final int error;

    TaskResult() {
        this(0);
    }

    TaskResult(int error) {
        this.error = error;
    }
}
