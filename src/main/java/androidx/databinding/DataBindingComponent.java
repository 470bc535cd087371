// What the data-binding annotation processor generates for an app with no instance binding adapters:
// this build has no such processor, so it is written here.
package androidx.databinding;

/**
 * It has no members, so bindings can hold one but call nothing on it.
 */
public interface DataBindingComponent {
}
