// Stand-in for the interface that Android's data-binding compiler generates in each app (the build here has
// no data-binding compiler). With no instance binding adapters it is empty, as the generated one is.
package androidx.databinding;

public interface DataBindingComponent {
}
