/*
 * Implements Dagger's MembersInjector for TrackersEncryptAction. It keeps one provider for the
 * tracker group DAO and one for the tracker item DAO. injectMembers takes a value from each
 * provider and assigns it to the matching field of the instance. The static create method builds
 * the injector from the two providers. Each static inject method assigns a single field and can be
 * called separately.
 */
package com.zallavia.android.base.actions;

import com.zallavia.model.room_db.dao.TrackerGroupModelDao;
import com.zallavia.model.room_db.dao.TrackerItemModelDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TrackersEncryptAction_MembersInjector implements MembersInjector<TrackersEncryptAction> {
  private final Provider<TrackerGroupModelDao> trackerGroupDaoProvider;

  private final Provider<TrackerItemModelDao> trackerItemDaoProvider;

  public TrackersEncryptAction_MembersInjector(
      Provider<TrackerGroupModelDao> trackerGroupDaoProvider,
      Provider<TrackerItemModelDao> trackerItemDaoProvider) {
    this.trackerGroupDaoProvider = trackerGroupDaoProvider;
    this.trackerItemDaoProvider = trackerItemDaoProvider;
  }

  public static MembersInjector<TrackersEncryptAction> create(
      Provider<TrackerGroupModelDao> trackerGroupDaoProvider,
      Provider<TrackerItemModelDao> trackerItemDaoProvider) {
    return new TrackersEncryptAction_MembersInjector(trackerGroupDaoProvider, trackerItemDaoProvider);
  }

  @Override
  public void injectMembers(TrackersEncryptAction instance) {
    // The group DAO is set before the item DAO, and each provider is read at injection time rather
    // than when the injector is built.
    injectTrackerGroupDao(instance, trackerGroupDaoProvider.get());
    injectTrackerItemDao(instance, trackerItemDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.actions.TrackersEncryptAction.trackerGroupDao")
  public static void injectTrackerGroupDao(TrackersEncryptAction instance,
      TrackerGroupModelDao trackerGroupDao) {
    instance.trackerGroupDao = trackerGroupDao;
  }

  @InjectedFieldSignature("com.zallavia.android.base.actions.TrackersEncryptAction.trackerItemDao")
  public static void injectTrackerItemDao(TrackersEncryptAction instance,
      TrackerItemModelDao trackerItemDao) {
    instance.trackerItemDao = trackerItemDao;
  }
}
