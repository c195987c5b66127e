/*
 * Part of the PHONE STAND-IN (stubs/device): Robolectric's test runner, plus one thing a phone does at process start
 * that Robolectric leaves out by default: it installs the content providers that the manifest declares (Firebase's
 * init provider, androidx.startup, the FileProviders) before Application.onCreate. The phone session and the tests
 * that start the app run with it. (The phone's JobScheduler, PhoneJobScheduler, is named in robolectric.properties.)
 * It also has Robolectric load the app's packages through PhoneClock.Instrumentor, so that the app reads the time
 * from the phone's clock, and gives each test a new clock and job scheduler.
 */
package com.zallavia.device;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.inject.Injector;

public class PhoneRunner extends RobolectricTestRunner {

    // one injector for all test classes, so that they share the sandbox
    private static final Injector INJECTOR = defaultInjector().bind(ClassInstrumentor.class, PhoneClock.Instrumentor.class).build();

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass, INJECTOR);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder config = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String p : PhoneClock.APP) config.addInstrumentedPackage(p);
        return config.build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        java.security.Security.addProvider(new PhoneKeyStore()); // the phone's AndroidKeyStore (once per process)
        // the sandbox's own copies, which the app sees
        for (Class<?> c : new Class<?>[] {PhoneClock.class, PhoneJobScheduler.class}) sandbox.bootstrappedClass(c).getMethod("reset").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
