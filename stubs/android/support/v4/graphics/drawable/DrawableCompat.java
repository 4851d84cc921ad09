// Stand-in for the support library's DrawableCompat, which Maven Central does not serve:
// the framework's drawables need no wrapper.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }
}
