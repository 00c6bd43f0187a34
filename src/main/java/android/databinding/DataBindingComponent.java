package android.databinding;

/**
 * The app's layouts use no binding adapters that need an instance, so the component is empty.
 */
public interface DataBindingComponent {
}
