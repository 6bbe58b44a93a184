// Starts the app as a user does, under Robolectric with the stand-ins of stubs/, and prints the
// texts the Home screen then shows. Run by the README's start command.
package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleHost;

import com.velvibex.free.Activities.HomeActivity;
import com.velvibex.free.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        ProcessLifecycleHost.init(RuntimeEnvironment.getApplication());
        Host.boot();
        HomeActivity home = (HomeActivity) Host.launch(SplashActivity.class);
        Host.waitFor(() -> !home.serverArrayList.isEmpty());
        System.out.println("== Home screen ==");
        print(home.getWindow().getDecorView());
        System.out.println("servers: " + home.serverArrayList.size());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
