package androidx.databinding;

/**
 * The app's binding component, as the databinding compiler writes it. Every @BindingAdapter in the
 * app is static, so it has no getters.
 */
public interface DataBindingComponent {
}
