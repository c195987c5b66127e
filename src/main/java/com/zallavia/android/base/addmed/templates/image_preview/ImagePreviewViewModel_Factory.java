/*
 * Builds image preview view models for Dagger. Each get call takes a file upload manager from the
 * held provider and passes it to newInstance, so every call yields a new view model. create wraps
 * a provider, and newInstance serves callers that already hold a manager.
 */
package com.zallavia.android.base.addmed.templates.image_preview;

import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImagePreviewViewModel_Factory implements Factory<ImagePreviewViewModel> {
    private final Provider<FileUploadManager> fileUploadManagerProvider;

    public ImagePreviewViewModel_Factory(Provider<FileUploadManager> fileUploadManagerProvider) {
        this.fileUploadManagerProvider = fileUploadManagerProvider;
    }

    @Override // javax.inject.Provider
    public ImagePreviewViewModel get() {
        return newInstance(this.fileUploadManagerProvider.get());
    }

    public static ImagePreviewViewModel_Factory create(Provider<FileUploadManager> fileUploadManagerProvider) {
        return new ImagePreviewViewModel_Factory(fileUploadManagerProvider);
    }

    public static ImagePreviewViewModel newInstance(FileUploadManager fileUploadManager) {
        return new ImagePreviewViewModel(fileUploadManager);
    }
}
