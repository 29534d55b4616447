// Plain stand-in for the support library's Fragment: present only because Glide 3.7.0's Glide.with overloads name it,
// so that the app's Glide.with(context) calls compile and link; the app itself has no support fragments.
package android.support.v4.app;

public class Fragment {
}
