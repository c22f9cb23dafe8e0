/*
 * Copies the R constants that the engine classes need into nested holders grouped by layout, view
 * and string, so engine code refers to R through one place.
 */
package uk.co.mitavel.android.apps.core.engine;

import uk.co.mitavel.android.apps.widget.pixeloc.R;

/**
 * The layout, view and string ids that the core engine's classes use, taken from the app's R.
 */
public final class ResourceIds {

    public static final class LayoutIds {
        public static final int core_engine_content_change_log = R.layout.core_engine_content_change_log;
        public static final int core_engine_dialog_version_info = R.layout.core_engine_dialog_version_info;
    }

    /**
     * The first two views sit in a change log row and the other four in the version info dialog,
     * as HomeTest and SettingsTest read them.
     */
    public static final class ViewIds {
        public static final int change_log_title = R.id.change_log_title;
        public static final int change_log_content = R.id.change_log_content;
        public static final int imgAppIcon = R.id.imgAppIcon;
        public static final int txtAppName = R.id.txtAppName;
        public static final int txtAppVersionName = R.id.txtAppVersionName;
        public static final int txtAppCopyright = R.id.txtAppCopyright;
    }

    /**
     * The tampered and verify-failed dialogs each have their own title and message but share the
     * one Exit button label.
     */
    public static final class StringIds {
        public static final int dialog_app_tampered_title = R.string.dialog_app_tampered_title;
        public static final int dialog_app_tampered_message = R.string.dialog_app_tampered_message;
        public static final int dialog_verify_app_failed_title = R.string.dialog_verify_app_failed_title;
        public static final int dialog_verify_app_failed_message = R.string.dialog_verify_app_failed_message;
        public static final int dialog_verify_app_button_exit = R.string.dialog_verify_app_button_exit;
    }

}
