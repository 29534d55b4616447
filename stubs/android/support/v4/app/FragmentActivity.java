// Plain stand-in for the support library's FragmentActivity: present only because Glide 3.7.0's Glide.with overloads
// name it, so that the app's Glide.with(context) calls compile and link; the app's activities are framework ones.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
