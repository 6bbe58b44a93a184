// The host's part of the manifest's startup provider: ProcessLifecycleInitializer's one call.
package androidx.lifecycle;

import android.content.Context;

public final class ProcessLifecycleHost {
    public static void init(Context context) {
        ProcessLifecycleOwner.init(context);
    }
}
