/*
 * Builds MoreOptionsViewModel instances for Dagger from two providers, one for
 * TrackerGroupModelDao and one for the current User. get() asks each provider for a value on every
 * call and passes both to newInstance, so each get() constructs a new view model. The static
 * create and newInstance methods let callers build the factory or the view model without calling a
 * constructor.
 */
package com.zallavia.android.base.client.fragments.more;

import com.zallavia.model.dataobject.User;
import com.zallavia.model.room_db.dao.TrackerGroupModelDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoreOptionsViewModel_Factory implements Factory<MoreOptionsViewModel> {
  private final Provider<TrackerGroupModelDao> trackerGroupDaoProvider;

  private final Provider<User> currentUserProvider;

  public MoreOptionsViewModel_Factory(Provider<TrackerGroupModelDao> trackerGroupDaoProvider,
      Provider<User> currentUserProvider) {
    this.trackerGroupDaoProvider = trackerGroupDaoProvider;
    this.currentUserProvider = currentUserProvider;
  }

  @Override
  public MoreOptionsViewModel get() {
    return newInstance(trackerGroupDaoProvider.get(), currentUserProvider.get());
  }

  public static MoreOptionsViewModel_Factory create(
      Provider<TrackerGroupModelDao> trackerGroupDaoProvider,
      Provider<User> currentUserProvider) {
    return new MoreOptionsViewModel_Factory(trackerGroupDaoProvider, currentUserProvider);
  }

  public static MoreOptionsViewModel newInstance(TrackerGroupModelDao trackerGroupDao,
      User currentUser) {
    return new MoreOptionsViewModel(trackerGroupDao, currentUser);
  }
}
