/*
 * Fills the injected fields of a verification fragment from Dagger providers. injectMembers pulls
 * a new value from each provider per call, sets the events recorder through
 * TemplateFragment_MembersInjector and then the template flow network caller through this class's
 * static method. The providers are set once at construction, and create does the same as the
 * constructor.
 */
package com.zallavia.android.base.addmed.templates.verification;

import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller;
import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class VerificationTemplateFragment_MembersInjector implements MembersInjector<VerificationTemplateFragment> {
    private final Provider<EventsRecorder> eventsRecorderProvider;
    private final Provider<TemplateFlowNetworkCaller> templateFlowCallerProvider;

    public VerificationTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<TemplateFlowNetworkCaller> templateFlowCallerProvider) {
        this.eventsRecorderProvider = eventsRecorderProvider;
        this.templateFlowCallerProvider = templateFlowCallerProvider;
    }

    public static MembersInjector<VerificationTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<TemplateFlowNetworkCaller> templateFlowCallerProvider) {
        return new VerificationTemplateFragment_MembersInjector(eventsRecorderProvider, templateFlowCallerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(VerificationTemplateFragment instance) {
        // The events recorder is set by the templates-package injector; this class only writes the
        // template flow caller.
        TemplateFragment_MembersInjector.injectEventsRecorder(instance, this.eventsRecorderProvider.get());
        injectTemplateFlowCaller(instance, this.templateFlowCallerProvider.get());
    }

    @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.verification.VerificationTemplateFragment.templateFlowCaller")
    public static void injectTemplateFlowCaller(VerificationTemplateFragment instance, TemplateFlowNetworkCaller templateFlowCaller) {
        instance.templateFlowCaller = templateFlowCaller;
    }
}
