/*
 * Keeps the user and photo manager providers and turns them into a new CropImageViewModel each
 * time get() is called. create() packages the providers into a factory. newInstance() performs the
 * constructor call, and get() uses it too, so a direct build and a provided one match.
 */
package com.zallavia.android.base.addmed.templates.crop_image;

import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager;
import com.zallavia.model.dataobject.User;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory building CropImageViewModel through its @Inject constructor(user, photoManager).
 */
public final class CropImageViewModel_Factory implements Factory<CropImageViewModel> {
  private final Provider<User> userProvider;

  private final Provider<PhotoManager> photoManagerProvider;

  public CropImageViewModel_Factory(Provider<User> userProvider, Provider<PhotoManager> photoManagerProvider) {
    this.userProvider = userProvider;
    this.photoManagerProvider = photoManagerProvider;
  }

  @Override
  public CropImageViewModel get() {
    // The user provider is asked before the photo manager provider, in the same order as the
    // constructor parameters.
    return newInstance(userProvider.get(), photoManagerProvider.get());
  }

  public static CropImageViewModel_Factory create(Provider<User> userProvider, Provider<PhotoManager> photoManagerProvider) {
    return new CropImageViewModel_Factory(userProvider, photoManagerProvider);
  }

  public static CropImageViewModel newInstance(User user, PhotoManager photoManager) {
    return new CropImageViewModel(user, photoManager);
  }
}
