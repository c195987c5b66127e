/*
 * Dagger member injection for EditMedActivity: injectMembers gets a UserDao from the held Provider
 * and writes it to the activity's userDao field through injectUserDao.
 */
package com.zallavia.android.base.addmed;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EditMedActivity_MembersInjector implements MembersInjector<EditMedActivity> {
  private final Provider<UserDao> userDaoProvider;

  public EditMedActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<EditMedActivity> create(Provider<UserDao> userDaoProvider) {
    return new EditMedActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(EditMedActivity instance) {
    // Each call does one provider lookup, so injecting the same activity twice overwrites userDao
    // with the provider's next result.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.EditMedActivity.userDao")
  public static void injectUserDao(EditMedActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
