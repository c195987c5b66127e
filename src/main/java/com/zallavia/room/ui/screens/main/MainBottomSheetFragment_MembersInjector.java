/*
 * Sets MainBottomSheetFragment's single injected field from a Provider kept since construction.
 * injectMembers asks that provider once per call and passes the value to the public static setter,
 * which assigns the field directly and so needs it to be non-private and in this package.
 */
package com.zallavia.room.ui.screens.main;

import com.zallavia.room.ui.screens.base.RoomScopeController;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of MainBottomSheetFragment from their providers.
 */
public final class MainBottomSheetFragment_MembersInjector implements MembersInjector<MainBottomSheetFragment> {
  private final Provider<RoomScopeController> scopeControllerProvider;

  public MainBottomSheetFragment_MembersInjector(Provider<RoomScopeController> scopeControllerProvider) {
    this.scopeControllerProvider = scopeControllerProvider;
  }

  /**
   * Equivalent to the constructor; the provider is stored and not called until injection.
   */
  public static MembersInjector<MainBottomSheetFragment> create(Provider<RoomScopeController> scopeControllerProvider) {
    return new MainBottomSheetFragment_MembersInjector(scopeControllerProvider);
  }

  @Override
  public void injectMembers(MainBottomSheetFragment instance) {
    injectScopeController(instance, scopeControllerProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.main.MainBottomSheetFragment.scopeController")
  public static void injectScopeController(MainBottomSheetFragment instance, RoomScopeController scopeController) {
    instance.scopeController = scopeController;
  }
}
