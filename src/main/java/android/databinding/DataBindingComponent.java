package android.databinding;

/**
 * Data binding glue that the binding compiler writes: the app's binding adapters are all static,
 * so the component has no getters.
 */
public interface DataBindingComponent {
}
