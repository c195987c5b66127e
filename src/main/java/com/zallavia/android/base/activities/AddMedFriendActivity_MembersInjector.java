/*
 * Implements Dagger's MembersInjector for AddMedFriendActivity. It holds a Provider of UserDao,
 * and injectMembers fetches one instance and assigns it to the activity's userDao field through
 * injectUserDao, which can also be called directly.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddMedFriendActivity_MembersInjector implements MembersInjector<AddMedFriendActivity> {
  private final Provider<UserDao> userDaoProvider;

  public AddMedFriendActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<AddMedFriendActivity> create(Provider<UserDao> userDaoProvider) {
    return new AddMedFriendActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(AddMedFriendActivity instance) {
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.AddMedFriendActivity.userDao")
  public static void injectUserDao(AddMedFriendActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
