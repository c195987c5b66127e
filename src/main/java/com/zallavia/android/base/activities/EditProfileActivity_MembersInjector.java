/*
 * Dagger members injector for EditProfileActivity: injectMembers takes one UserDao from the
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
public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  private final Provider<UserDao> userDaoProvider;

  public EditProfileActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<EditProfileActivity> create(Provider<UserDao> userDaoProvider) {
    return new EditProfileActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    // Whether get() returns a shared instance depends on the provider's binding.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.EditProfileActivity.userDao")
  public static void injectUserDao(EditProfileActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
