/*
 * Part of the PHONE STAND-IN (stubs/device): Robolectric's test runner, plus one thing a phone does at process start
 * that Robolectric leaves out by default: it installs the content providers that the manifest declares (Firebase's
 * init provider, androidx.startup, the FileProviders) before Application.onCreate. The phone session and the tests
 * that start the app run with it. (The phone's JobScheduler, PhoneJobScheduler, is named in robolectric.properties.)
 */
package com.zallavia.device;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

public class PhoneRunner extends RobolectricTestRunner {

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        java.security.Security.addProvider(new PhoneKeyStore()); // the phone's AndroidKeyStore (once per process)
        super.beforeTest(sandbox, method, bootstrappedMethod);
        PhoneJobScheduler.work.clear();
    }
}
