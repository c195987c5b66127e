/*
 * Fills the photoManager field of an UploadPhotosJobService through Dagger. create wraps a
 * PhotoManager provider, and each injectMembers call takes one instance from it and passes it to
 * the static injectPhotoManager. That method assigns the field directly, so the field must stay
 * non-private and in this package.
 */
package com.zallavia.android.maestrolink.di.implementaions.photo;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class UploadPhotosJobService_MembersInjector implements MembersInjector<UploadPhotosJobService> {
  private final Provider<PhotoManager> photoManagerProvider;

  public UploadPhotosJobService_MembersInjector(Provider<PhotoManager> photoManagerProvider) {
    this.photoManagerProvider = photoManagerProvider;
  }

  public static MembersInjector<UploadPhotosJobService> create(
      Provider<PhotoManager> photoManagerProvider) {
    return new UploadPhotosJobService_MembersInjector(photoManagerProvider);
  }

  @Override
  public void injectMembers(UploadPhotosJobService instance) {
    // Calls get() once per injection; whether instances are shared depends on the provider's
    // binding.
    injectPhotoManager(instance, photoManagerProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.maestrolink.di.implementaions.photo.UploadPhotosJobService.photoManager")
  public static void injectPhotoManager(UploadPhotosJobService instance,
      PhotoManager photoManager) {
    instance.photoManager = photoManager;
  }
}
