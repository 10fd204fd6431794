/*
 * Stand-in for the interface that the data binding annotation processor generates in a Gradle
 * build (no processor runs here, and the app's layouts bind no adapters).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
