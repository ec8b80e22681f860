// Stand-in for the ad SDK's crash reporter: writes the report to the log under its tag.
package internal;

import android.content.Context;
import android.util.Log;

public class CrashReporter {
    public static CrashReporter get(Context context) {
        return new CrashReporter();
    }

    public void report(Throwable error, String tag) {
        Log.e(tag, "reported", error);
    }
}
