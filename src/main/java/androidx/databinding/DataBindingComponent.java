package androidx.databinding;

/**
 * The binding component the data-binding compiler writes for each app. No binding adapter here is
 * an instance method, so it declares nothing.
 */
public interface DataBindingComponent {
}
