/*
 * Holds a provider for the user and one for the photo manager, and builds a new
 * CameraTemplateViewModel from them on each get(). create() wraps the two providers into a
 * factory. newInstance() is the plain constructor call, and get() goes through it so both paths
 * build the view model the same way.
 */
package com.zallavia.android.base.addmed.templates.camera;

import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager;
import com.zallavia.model.dataobject.User;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory building CameraTemplateViewModel through its @Inject constructor(user,
 * photoManager).
 */
public final class CameraTemplateViewModel_Factory implements Factory<CameraTemplateViewModel> {
  private final Provider<User> userProvider;

  private final Provider<PhotoManager> photoManagerProvider;

  public CameraTemplateViewModel_Factory(Provider<User> userProvider, Provider<PhotoManager> photoManagerProvider) {
    this.userProvider = userProvider;
    this.photoManagerProvider = photoManagerProvider;
  }

  @Override
  public CameraTemplateViewModel get() {
    // The providers are asked in constructor order, user first and then photoManager, and they are
    // asked again on every call.
    return newInstance(userProvider.get(), photoManagerProvider.get());
  }

  public static CameraTemplateViewModel_Factory create(Provider<User> userProvider, Provider<PhotoManager> photoManagerProvider) {
    return new CameraTemplateViewModel_Factory(userProvider, photoManagerProvider);
  }

  public static CameraTemplateViewModel newInstance(User user, PhotoManager photoManager) {
    return new CameraTemplateViewModel(user, photoManager);
  }
}
