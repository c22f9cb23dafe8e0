/*
 * Checks the installed app before opening its main screen. onCreate hashes the signing
 * certificate. It opens CoreActivity with a boot flag and finishes only when all three conditions
 * hold: the hash matches the expected value, CoreActivity's class name carries the expected
 * package prefix, and the build is not debuggable. Any other outcome, or any exception, instead
 * leaves a non-cancellable dialog whose only button exits.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.security.MessageDigest;

import uk.co.mitavel.android.apps.core.engine.ExitOnFailureListener;
import uk.co.mitavel.android.apps.core.engine.ExitOnTamperedListener;
import uk.co.mitavel.android.apps.core.engine.ResourceIds.StringIds;

public class BootActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Compare the SHA-512 hash of the signing certificate with the expected one
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            messageDigest.update(signature);
            byte[] bytes = messageDigest.digest();
            char[] hexArray = "0123456789ABCDEF".toCharArray();
            // Each byte becomes two uppercase hex digits, so the 64-byte digest becomes a
            // 128-character string. Example: byte 0xAF masks to 175; 175 >>> 4 is 10, giving 'A',
            // and 175 & 0x0F is 15, giving 'F'.
            char[] hexChars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                int value = bytes[i] & 0xFF;
                hexChars[i * 2] = hexArray[value >>> 4];
                hexChars[i * 2 + 1] = hexArray[value & 0x0F];
            }
            String signatureHash = new String(hexChars);
            boolean isDebugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if ("BCF6BDE0CB1A6BDE66D7062F0D6FB767D08B4BCCD7DFAEC4833196CF59A3D62FB83FDF9F16158333DD02920460FD48C1A6B25172B02A76AB9900639D417EE7BF".equals(signatureHash) &&
                    CoreActivity.class.getName().startsWith("uk.co.mitavel.android") && !isDebugMode) {
                Intent intent = new Intent(this, CoreActivity.class);
                // CoreActivity reads this flag under a fixed key and loads its home fragment when
                // the flag is true.
                intent.putExtra(getPackageName() + ".BOOT", true);
                startActivity(intent);
                // Finishing removes this activity from the task, so Back from CoreActivity does
                // not return here.
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(StringIds.dialog_app_tampered_title)
                        .setMessage(StringIds.dialog_app_tampered_message)
                        .setPositiveButton(StringIds.dialog_verify_app_button_exit, new ExitOnTamperedListener(this))
                        .setCancelable(false).show();
            }
        } catch (Exception e) {
            // Reached when the package lookup or the digest setup throws, and shows text distinct
            // from the mismatch dialog.
            e.printStackTrace();
            new AlertDialog.Builder(this)
                    .setTitle(StringIds.dialog_verify_app_failed_title)
                    .setMessage(StringIds.dialog_verify_app_failed_message)
                    .setPositiveButton(StringIds.dialog_verify_app_button_exit, new ExitOnFailureListener(this))
                    .setCancelable(false).show();
        }
    }
}
