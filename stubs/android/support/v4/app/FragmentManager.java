// Stand-in for android.support.v4.app.FragmentManager (support library): named in Glide 3.8.0's
// RequestManagerRetriever. The app itself uses none of it.
package android.support.v4.app;

public abstract class FragmentManager {
}
