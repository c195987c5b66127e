/*
 * Collects every generated data-binding class from the compiled test classpath and inflates each
 * one reflectively into a throwaway FrameLayout hosted by the launched activity. It then walks
 * each binding's class chain and flags any final view or nested-binding field left null, unless
 * that field is listed in ONE_CONFIGURATION. Failures are gathered rather than thrown, so one run
 * reports every broken binding together.
 */
package com.zallavia.android.maestrolink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Every binding class inflates its layout and finds each view and tag that it binds. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindingsTest {
    /** Declared @Nullable: the view is in one configuration of the layout only. */
    private static final List<String> ONE_CONFIGURATION = Arrays.asList(
            "FragmentBaseEmptyStateBinding.gradientContainer", "FragmentBaseEmptyStateBinding.lottieView");

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = new Device(app, null);
        phone.echo = false;
        phone.launch();
        LayoutInflater inflater = LayoutInflater.from(phone.top());

        // A known binding class serves as an anchor. Its resource path minus its relative name is
        // the classes root: a file at /out/classes/com/.../FragmentEmptyStateBinding.class gives
        // /out/classes/.
        String anchor = "com/zallavia/android/maestrolink/databinding/FragmentEmptyStateBinding.class";
        String url = getClass().getClassLoader().getResource(anchor).getFile();
        Path root = new File(url.substring(0, url.length() - anchor.length())).toPath();
        List<String> names;
        try (Stream<Path> s = Files.walk(root)) {
            // Only classes in a databinding package under either top-level package whose names end
            // in Binding are kept. Paths become dotted class names and are sorted, so the failure
            // list comes out in a fixed order.
            names = s.map(p -> root.relativize(p).toString())
                    .filter(n -> (n.startsWith("com/zallavia/") || n.startsWith("com/alvizo/")) && n.contains("/databinding/") && n.endsWith("Binding.class"))
                    .map(n -> n.replace('/', '.').replace(".class", "")).sorted().collect(Collectors.toList());
        }
        List<String> failed = new ArrayList<>();
        for (String name : names) {
            Class<?> cls = Class.forName(name);
            try {
                ViewDataBinding binding;
                try {
                    // Ordinary layouts have a three-argument inflate; passing true attaches the
                    // root to the parent.
                    Method m = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = (ViewDataBinding) m.invoke(null, inflater, new FrameLayout(phone.top()), true);
                } catch (NoSuchMethodException merge) {
                    // A binding for a layout whose root is <merge> has only the two-argument
                    // inflate, which always attaches to the parent.
                    Method m = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    binding = (ViewDataBinding) m.invoke(null, inflater, new FrameLayout(phone.top()));
                }
                // the public views and the Impl's tagged views (mboundView*) that its bindings write to; variables are not final
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        // Static fields, non-final variables and fields that are neither views nor
                        // nested bindings are skipped.
                        if (Modifier.isStatic(f.getModifiers()) || !Modifier.isFinal(f.getModifiers()) || !(View.class.isAssignableFrom(f.getType())
                                || ViewDataBinding.class.isAssignableFrom(f.getType()))) continue;
                        f.setAccessible(true);
                        // A null field means the inflated layout lacked that id or tag.
                        if (f.get(binding) == null && !ONE_CONFIGURATION.contains(cls.getSimpleName() + "." + f.getName())) {
                            failed.add(name + ": no view for " + c.getSimpleName() + "." + f.getName());
                        }
                    }
                }
            } catch (Throwable t) {
                while (t.getCause() != null) t = t.getCause();
                // a view that talks to its own screen (a callback the host implements) is checked when that screen opens
                if (String.valueOf(t.getMessage()).contains(phone.top().getClass().getName() + " cannot be cast")) continue;
                // The deepest cause is recorded with its top stack frame when it has one.
                failed.add(name + ": " + t + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : ""));
            }
        }
        // This keeps a wrong classes root from leaving the list empty and passing with nothing
        // checked.
        assertFalse(names.isEmpty());
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
