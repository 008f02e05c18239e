package androidx.databinding;

/**
 * The binding component the data binding compiler would generate. The app's binding adapters are
 * static, so it declares nothing.
 */
public interface DataBindingComponent {
}
