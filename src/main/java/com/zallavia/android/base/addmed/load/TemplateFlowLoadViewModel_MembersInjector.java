/*
 * Dagger member injection for TemplateFlowLoadViewModel: a Provider of ThemeApi is stored at
 * creation, and injectMembers copies one ThemeApi from it into the view model's themeApi field.
 */
package com.zallavia.android.base.addmed.load;

import com.zallavia.android.maestrolink.di.ThemeApi;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TemplateFlowLoadViewModel_MembersInjector implements MembersInjector<TemplateFlowLoadViewModel> {
  private final Provider<ThemeApi> themeApiProvider;

  public TemplateFlowLoadViewModel_MembersInjector(Provider<ThemeApi> themeApiProvider) {
    this.themeApiProvider = themeApiProvider;
  }

  public static MembersInjector<TemplateFlowLoadViewModel> create(
      Provider<ThemeApi> themeApiProvider) {
    return new TemplateFlowLoadViewModel_MembersInjector(themeApiProvider);
  }

  @Override
  public void injectMembers(TemplateFlowLoadViewModel instance) {
    // This must run before the view model uses themeApi. In this class, only injectThemeApi writes
    // that field.
    injectThemeApi(instance, themeApiProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.load.TemplateFlowLoadViewModel.themeApi")
  public static void injectThemeApi(TemplateFlowLoadViewModel instance, ThemeApi themeApi) {
    instance.themeApi = themeApi;
  }
}
