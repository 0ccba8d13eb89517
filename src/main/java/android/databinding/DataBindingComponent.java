package android.databinding;

/**
 * What the data binding compiler generates for an app that declares no binding adapters with
 * instance methods: an empty component interface that the binding classes pass along.
 */
public interface DataBindingComponent {
}
