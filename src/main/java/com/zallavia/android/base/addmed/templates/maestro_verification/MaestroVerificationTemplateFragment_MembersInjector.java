/*
 * Fills the injected fields of a MaestroVerificationTemplateFragment from Dagger providers.
 * injectMembers takes a fresh value from each provider on every call, sets the events recorder
 * through TemplateFragment_MembersInjector and then sets the template flow network caller through
 * this class's static method. The two providers are fixed at construction; create builds an
 * injector in the same way as the constructor.
 */
package com.zallavia.android.base.addmed.templates.maestro_verification;

import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller;
import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MaestroVerificationTemplateFragment_MembersInjector implements MembersInjector<MaestroVerificationTemplateFragment> {
    private final Provider<EventsRecorder> eventsRecorderProvider;
    private final Provider<TemplateFlowNetworkCaller> templateFlowCallerProvider;

    public MaestroVerificationTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<TemplateFlowNetworkCaller> templateFlowCallerProvider) {
        this.eventsRecorderProvider = eventsRecorderProvider;
        this.templateFlowCallerProvider = templateFlowCallerProvider;
    }

    public static MembersInjector<MaestroVerificationTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<TemplateFlowNetworkCaller> templateFlowCallerProvider) {
        return new MaestroVerificationTemplateFragment_MembersInjector(eventsRecorderProvider, templateFlowCallerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MaestroVerificationTemplateFragment instance) {
        TemplateFragment_MembersInjector.injectEventsRecorder(instance, this.eventsRecorderProvider.get());
        injectTemplateFlowCaller(instance, this.templateFlowCallerProvider.get());
    }

    @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationTemplateFragment.templateFlowCaller")
    public static void injectTemplateFlowCaller(MaestroVerificationTemplateFragment instance, TemplateFlowNetworkCaller templateFlowCaller) {
        instance.templateFlowCaller = templateFlowCaller;
    }
}
