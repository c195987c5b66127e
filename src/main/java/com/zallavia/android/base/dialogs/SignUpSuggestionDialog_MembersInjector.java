/*
 * Dagger members injector for SignUpSuggestionDialog. injectMembers takes a UserDao from the
 * provider on each call and writes it into the dialog's package-visible userDao field through
 * injectUserDao.
 */
package com.zallavia.android.base.dialogs;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of SignUpSuggestionDialog from their providers.
 */
public final class SignUpSuggestionDialog_MembersInjector implements MembersInjector<SignUpSuggestionDialog> {
  private final Provider<UserDao> userDaoProvider;

  public SignUpSuggestionDialog_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<SignUpSuggestionDialog> create(Provider<UserDao> userDaoProvider) {
    return new SignUpSuggestionDialog_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(SignUpSuggestionDialog instance) {
    // The provider is asked on every call, so whether the same UserDao comes back depends on how
    // it is bound.
    injectUserDao(instance, userDaoProvider.get());
  }

  /**
   * The annotation names the field this method writes, as the class name followed by the field
   * name.
   */
  @InjectedFieldSignature("com.zallavia.android.base.dialogs.SignUpSuggestionDialog.userDao")
  public static void injectUserDao(SignUpSuggestionDialog instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
