// Stand-in for the data-binding base-adapters library's BR class (not served by any registry).
package androidx.databinding.library.baseAdapters;

public class BR {
    /** Id 0 stands for every bindable property at once. */
    public static final int _all = 0;
}
