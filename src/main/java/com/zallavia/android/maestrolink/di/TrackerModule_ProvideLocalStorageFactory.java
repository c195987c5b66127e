/*
 * Supplies a RoomContentSource that TrackerModule builds from a RoomContentDao, the User and
 * MpTrackers. The three inputs are resolved on every get() and handed to the module in that order;
 * no instance is kept. The result type is an input to both room data manager factories in this
 * package.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.model.dataobject.User;
import com.zallavia.multiplatform.trackers.MpTrackers;
import com.zallavia.room.database.RoomContentDao;
import com.zallavia.room.domain.RoomContentSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomContentSource, from TrackerModule.provideLocalStorage(roomContentDao,
 * user, mpTrackers).
 */
public final class TrackerModule_ProvideLocalStorageFactory implements Factory<RoomContentSource> {
  private final TrackerModule module;

  private final Provider<RoomContentDao> roomContentDaoProvider;

  private final Provider<User> userProvider;

  private final Provider<MpTrackers> mpTrackersProvider;

  public TrackerModule_ProvideLocalStorageFactory(TrackerModule module, Provider<RoomContentDao> roomContentDaoProvider, Provider<User> userProvider, Provider<MpTrackers> mpTrackersProvider) {
    this.module = module;
    this.roomContentDaoProvider = roomContentDaoProvider;
    this.userProvider = userProvider;
    this.mpTrackersProvider = mpTrackersProvider;
  }

  @Override
  public RoomContentSource get() {
    // The user is read from its provider at call time, so each call receives whatever the User
    // binding yields then.
    return provideLocalStorage(module, roomContentDaoProvider.get(), userProvider.get(), mpTrackersProvider.get());
  }

  public static TrackerModule_ProvideLocalStorageFactory create(TrackerModule module, Provider<RoomContentDao> roomContentDaoProvider, Provider<User> userProvider, Provider<MpTrackers> mpTrackersProvider) {
    return new TrackerModule_ProvideLocalStorageFactory(module, roomContentDaoProvider, userProvider, mpTrackersProvider);
  }

  /**
   * Usable by generated code that already holds the DAO, user and trackers.
   */
  public static RoomContentSource provideLocalStorage(TrackerModule instance, RoomContentDao roomContentDao, User user, MpTrackers mpTrackers) {
    // A null source from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStorage(roomContentDao, user, mpTrackers));
  }
}
