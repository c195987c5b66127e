/*
 * Fills the statusTextGenerator field of a ReportItemsListFragment through Dagger member
 * injection. create or the constructor keeps a Provider, and injectMembers pulls one
 * MesItemStatusTextGenerator from it and hands it to the static setter.
 */
package com.zallavia.android.base.activities.report;

import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ReportItemsListFragment_MembersInjector implements MembersInjector<ReportItemsListFragment> {
  private final Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider;

  public ReportItemsListFragment_MembersInjector(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    this.statusTextGeneratorProvider = statusTextGeneratorProvider;
  }

  public static MembersInjector<ReportItemsListFragment> create(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    return new ReportItemsListFragment_MembersInjector(statusTextGeneratorProvider);
  }

  @Override
  public void injectMembers(ReportItemsListFragment instance) {
    // Until this runs, the field holds whatever the fragment gave it, so injection has to come
    // before any use of the generator.
    injectStatusTextGenerator(instance, statusTextGeneratorProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.report.ReportItemsListFragment.statusTextGenerator")
  public static void injectStatusTextGenerator(ReportItemsListFragment instance,
      MesItemStatusTextGenerator statusTextGenerator) {
    // This is a static entry point for callers that already hold a generator. The field is
    // assigned from another class, so Java requires it to be non-private.
    instance.statusTextGenerator = statusTextGenerator;
  }
}
