package android.databinding;

/**
 * The component data binding hands to the generated bindings. Every binding adapter of this app is
 * static, so the component carries no adapter instances.
 */
public interface DataBindingComponent {
}
