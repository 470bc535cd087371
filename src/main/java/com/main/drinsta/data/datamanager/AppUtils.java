/*
 * Static helpers shared across screens: hiding the keyboard, resolving a picked Uri to a file
 * path, turning a photo upright from its EXIF data, logging out, reading app and device
 * identifiers, validating phone and email input, and measuring bundles. Lookup failures are logged
 * through Tracer and turned into a null or -1 result instead of being thrown; modifyOrientation is
 * the one that passes on its IOException. logout ties UserPreferences, DatabaseHelper and
 * SplashActivity together in a fixed order.
 */
package com.main.drinsta.data.datamanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.utils.helpers.DatabaseHelper;

import java.io.IOException;

public class AppUtils {

    public static void HideSoftKeyBoard(Activity activity) {
        // A null activity is ignored rather than causing a failure.
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to close the keyboard from, so nothing
        // happens.
        if (view != null && manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The file behind a picked image or file, or null when the provider names none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path, so no content query is made.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        // Asks the provider for its DATA column. Try-with-resources closes the cursor on return or
        // on an exception, and skips closing when the cursor is null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A path is returned only when the provider gave a row and has the column; otherwise
            // the code falls through to null.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0)
                return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        } catch (RuntimeException e) {
            // A provider that refuses the query, for example with a SecurityException, is logged
            // and treated as having no path.
            Tracer.error(e);
        }
        return null;
    }

    /**
     * The photo turned upright, as the camera's EXIF orientation of the file at the path says.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) throws IOException {
        // A file with no orientation tag reads as ORIENTATION_NORMAL. That value reaches the last
        // branch, which returns the input bitmap unchanged.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        // Each handled EXIF value maps to one transform: three rotations, or a mirror with a scale
        // of -1 on one axis. Any other value, including transpose and transverse, returns the
        // bitmap as it is.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            matrix.postRotate(90);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            matrix.postRotate(180);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            matrix.postRotate(270);
        else if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL)
            matrix.preScale(-1, 1);
        else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL)
            matrix.preScale(1, -1);
        else
            return bitmap;
        // Builds a new bitmap with the matrix applied and filtering on. With a 90 or 270 rotation,
        // a 4000x3000 photo comes out 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Clears the session and starts the app again from its splash screen.
     */
    public static void logout(Activity activity) {
        // The session is cleared first, so isLoggedIn already reads false when the splash screen
        // starts.
        new UserPreferences().clearSession();
        // the next user sees nothing of this one's: chats, answers, lists
        DatabaseHelper database = new DatabaseHelper(activity);
        database.deleteAll();
        database.close();
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so Back cannot
        // return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static int getCurrentVersionCode(Context context) {
        try {
            // Returns the versionCode of the installed package, or -1 when the package manager
            // cannot find it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Tracer.error(e);
            return -1;
        }
    }

    public static String getUniqueDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isValidPhone(String phone) {
        // Must be exactly ten digits and nothing else. "9876543210" passes, while "+919876543210"
        // and "98765 43210" fail. Null gives false.
        return phone != null && phone.matches("[0-9]{10}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Logs how large a bundle is once parcelled (Android refuses transactions over about 1 MB).
     */
    public static void printBundleSizeInBytes(String tag, Bundle bundle) {
        // Writes the bundle into a pooled Parcel only to read its dataSize; recycle then returns
        // the parcel to the pool.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        Tracer.debug(tag, "bundle size " + parcel.dataSize() + " bytes");
        parcel.recycle();
    }

    public static class HomeEventTracker {

        public static void askAQuestionTracker() {
            // Only logs the event name at info level; nothing is sent to analytics.
            Tracer.info("HomeEventTracker", "ask a question");
        }
    }
}
