/*
 * Builds a new FileUploadViewModel on each get() from a file upload manager provider and a user
 * provider. create() wraps the providers, and newInstance() is the constructor call that get()
 * also uses. Unlike the camera and crop factories, the manager comes first here and the user
 * second, following this view model's constructor.
 */
package com.zallavia.android.base.addmed.templates.file_upload;

import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager;
import com.zallavia.model.dataobject.User;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory building FileUploadViewModel through its @Inject constructor(fileUploadManager,
 * user).
 */
public final class FileUploadViewModel_Factory implements Factory<FileUploadViewModel> {
  private final Provider<FileUploadManager> fileUploadManagerProvider;

  private final Provider<User> userProvider;

  public FileUploadViewModel_Factory(Provider<FileUploadManager> fileUploadManagerProvider, Provider<User> userProvider) {
    this.fileUploadManagerProvider = fileUploadManagerProvider;
    this.userProvider = userProvider;
  }

  @Override
  public FileUploadViewModel get() {
    // The file upload manager is fetched before the user, in constructor order, and both are
    // fetched again on every call.
    return newInstance(fileUploadManagerProvider.get(), userProvider.get());
  }

  public static FileUploadViewModel_Factory create(Provider<FileUploadManager> fileUploadManagerProvider, Provider<User> userProvider) {
    return new FileUploadViewModel_Factory(fileUploadManagerProvider, userProvider);
  }

  public static FileUploadViewModel newInstance(FileUploadManager fileUploadManager, User user) {
    return new FileUploadViewModel(fileUploadManager, user);
  }
}
