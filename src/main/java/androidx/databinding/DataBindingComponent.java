package androidx.databinding;

/**
 * The component that data binding generates for an app, one getter per class that holds instance
 * binding adapters. This app's layouts use only static adapters, so it has none.
 */
public interface DataBindingComponent {
}
