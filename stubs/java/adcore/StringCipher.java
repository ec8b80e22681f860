// Stand-in for the code's hidden-string decoder: no decoder is written, so the caller keeps its own value.
package adcore;

import android.content.Context;

public class StringCipher {
    public static String decrypt(Context context, String hidden) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
