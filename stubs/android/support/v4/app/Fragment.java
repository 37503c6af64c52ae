// Stand-in for android.support.v4.app.Fragment (support library): Glide 3.8.0 names it in its
// with(...) overloads and its SupportRequestManagerFragment extends it. The app itself uses none
// of it.
package android.support.v4.app;

public class Fragment {
}
