// Stand-in for the androidx.databinding runtime (not served by Maven): the component interface that the
// binding compiler generates per app. This app declares no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
