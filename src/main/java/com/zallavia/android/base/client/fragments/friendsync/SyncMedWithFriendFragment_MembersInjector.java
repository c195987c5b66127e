/*
 * Puts a UserDao into the userDao field of a SyncMedWithFriendFragment, following Dagger's
 * MembersInjector contract. injectMembers takes a value from the held provider and passes it to
 * the static injectUserDao, which only assigns the field.
 */
package com.zallavia.android.base.client.fragments.friendsync;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SyncMedWithFriendFragment_MembersInjector implements MembersInjector<SyncMedWithFriendFragment> {
  private final Provider<UserDao> userDaoProvider;

  public SyncMedWithFriendFragment_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<SyncMedWithFriendFragment> create(
      Provider<UserDao> userDaoProvider) {
    return new SyncMedWithFriendFragment_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(SyncMedWithFriendFragment instance) {
    // Calls get() on every injection; whether each call gives a new UserDao depends on how the
    // provider is bound.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.fragments.friendsync.SyncMedWithFriendFragment.userDao")
  public static void injectUserDao(SyncMedWithFriendFragment instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
