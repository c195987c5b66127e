/*
 * Dagger members injector for EditMedFriendActivity: injectMembers takes one UserDao from the
 * provider on each call and assigns it through the static injectUserDao. The field is assigned
 * directly, so it must stay non-private and this class must stay in the activity's package.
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
public final class EditMedFriendActivity_MembersInjector implements MembersInjector<EditMedFriendActivity> {
  private final Provider<UserDao> userDaoProvider;

  public EditMedFriendActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<EditMedFriendActivity> create(Provider<UserDao> userDaoProvider) {
    return new EditMedFriendActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(EditMedFriendActivity instance) {
    // Whether get() returns a shared instance depends on the provider's binding.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.EditMedFriendActivity.userDao")
  public static void injectUserDao(EditMedFriendActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
