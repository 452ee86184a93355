// Stand-in for the AndroidX data-binding runtime (not served by any registry): the component
// passed to binding classes. No binding adapter of this app needs one, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
