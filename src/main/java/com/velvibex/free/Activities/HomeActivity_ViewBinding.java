/*
 * Binds eight view fields of HomeActivity to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that root
 * and hands off to the two-argument one. Each lookup uses ButterKnife's required lookup, so a
 * missing id or a view of another type fails at bind time. unbind may run only once per binding.
 */
package com.velvibex.free.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvibex.free.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here marks the binding as already
     * cleared.
     */
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target) {
        // Searches the whole window, so the activity's layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.txtConnectionTimer = Utils.findRequiredViewAsType(source, R.id.txtConnectionTimer, "field 'txtConnectionTimer'", TextView.class);
        target.txtConnectionInfo = Utils.findRequiredViewAsType(source, R.id.txtConnectionInfo, "field 'txtConnectionInfo'", TextView.class);
        target.selectedServerTextView = Utils.findRequiredViewAsType(source, R.id.selectedServerTextView, "field 'selectedServerTextView'", TextView.class);
        // The field and the id differ here: connectionProgress takes the view with id
        // progressBar2, and the quoted text names the field in error messages.
        target.connectionProgress = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'connectionProgress'", ProgressBar.class);
        target.pointsPackage = Utils.findRequiredViewAsType(source, R.id.pointsPackage, "field 'pointsPackage'", LinearLayout.class);
        target.myip = Utils.findRequiredViewAsType(source, R.id.myip, "field 'myip'", TextView.class);
        // SelectedCountryImage is bound to the id selectCountry, not to an id matching its own
        // name.
        target.SelectedCountryImage = Utils.findRequiredViewAsType(source, R.id.selectCountry, "field 'SelectedCountryImage'", ImageView.class);
        target.selectCountrylay = Utils.findRequiredViewAsType(source, R.id.selectCountrylay, "field 'selectCountrylay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtConnectionTimer = null;
        target.txtConnectionInfo = null;
        target.selectedServerTextView = null;
        target.connectionProgress = null;
        target.pointsPackage = null;
        target.myip = null;
        target.SelectedCountryImage = null;
        target.selectCountrylay = null;
    }
}
