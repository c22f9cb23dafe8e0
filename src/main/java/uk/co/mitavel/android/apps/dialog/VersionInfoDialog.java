package uk.co.mitavel.android.apps.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.mitavel.android.apps.core.engine.ResourceIds.LayoutIds;
import uk.co.mitavel.android.apps.core.engine.ResourceIds.ViewIds;

public class VersionInfoDialog {
    public Context context;
    public CharSequence versionName;
    public CharSequence copyright;
    private AlertDialog dialog = null;

    private VersionInfoDialog buildDialog() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.core_engine_dialog_version_info, null);

        ImageView imgAppIcon = view.findViewById(ViewIds.imgAppIcon);
        TextView txtAppName = view.findViewById(ViewIds.txtAppName);
        TextView txtAppVersionName = view.findViewById(ViewIds.txtAppVersionName);
        TextView txtAppCopyright = view.findViewById(ViewIds.txtAppCopyright);

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        imgAppIcon.setImageResource(applicationInfo.icon);
        if (applicationInfo.labelRes == 0) txtAppName.setText(applicationInfo.nonLocalizedLabel);
        else txtAppName.setText(applicationInfo.labelRes);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A non-empty versionName becomes a prefix: "Version" with a package version of "1.2"
            // shows "Version 1.2". Otherwise only "1.2" is shown.
            if (versionName == null || versionName.equals("")) txtAppVersionName.setText(packageInfo.versionName);
            else txtAppVersionName.setText(versionName + " " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version text keeps whatever the layout
            // defines and the dialog is still built.
            e.printStackTrace();
        }
        txtAppCopyright.setText(copyright);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(view);

        dialog = alertDialogBuilder.create();
        return this;
    }

    public static final class AltVersionInfoDialog extends VersionInfoDialog {
        public AltVersionInfoDialog(Context context) {
            this.context = context;
        }

        @Override
        public final VersionInfoDialog show() {
            super.show();
            return this;
        }

        /**
         * Does the same as show but returns the subclass type for chained calls.
         */
        public final AltVersionInfoDialog showDialog() {
            super.show();
            return this;
        }
    }

    public VersionInfoDialog show() {
        if (dialog == null) buildDialog();
        dialog.show();
        return this;
    }

}
