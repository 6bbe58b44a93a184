// Stand-in for the Android system's part in running the app under Robolectric: it starts the
// stand-in servers, binds VpnStateService, creates the activities and services the app starts,
// pauses and stops the one below, and destroys the ones that finish, as Android would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.VpnStateService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final Duration FRAME = Duration.ofMillis(17);
    public static VpnStateService vpn;

    public static void boot() throws Exception {
        StandInServers.start();
        // Retrofit picks its platform by the VM's name once: on Android (Dalvik) it answers on the
        // main thread, as the app expects. OkHttp, which reads the name too, is left on the JVM's.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
        stack.clear();
        // The user has given the app the system's VPN consent.
        ShadowVpnService.setPrepareResult(null);
        // Frames come with the clock, one every frame interval, as on a device.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        vpn = Robolectric.setupService(VpnStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VpnStateService.class), vpn.onBind(null));
    }

    /** Starts the activity as its launcher intent would; returns what is on top once all settled. */
    public static Activity launch(Class<? extends Activity> activity) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    public static Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public static Activity launch(Intent intent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(target(intent, Activity.class), intent).setup());
        if (below != null) below.stop();
        settle();
        return top();
    }

    private static <T> Class<? extends T> target(Intent intent, Class<T> kind) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, a frame at a time, and carries out what the app asked of the system,
     * until all is done.
     */
    public static void settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (boolean busy = true; busy; ) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            busy = false;
            Intent service = app.getNextStartedService();
            if (service != null) {
                Robolectric.buildService(target(service, android.app.Service.class), service).create().startCommand(0, 1);
                busy = true;
            }
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(next);
                busy = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (!controller.get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) {
                    controller.pause();
                    if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                }
                controller.stop().destroy();
                busy = true;
            }
        }
    }

    /** Settles until the condition holds, for work the app does on other threads; 15 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
