/*
 * Static helpers for screens: the app color and status bar tint, an OK-only alert, clickable links
 * in a TextView, saving the last user id, and clearCachedDataAndFetch, which empties each
 * entry-list fetcher's first-page cache and starts a fresh first-page request.
 */
package com.evvania.nordunet.kmsapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;
import com.evvania.nordunet.kmsapplication.KMSApplication;
import com.evvania.nordunet.kmsapplication.R;
import com.evvania.nordunet.kmsapplication.services.ContinueWatchingDataFetcher;
import com.evvania.nordunet.kmsapplication.services.EntriesDataFetcher;
import com.evvania.nordunet.kmsapplication.services.MyHistoryDataFetcher;
import com.evvania.nordunet.kmsapplication.services.MyMediaDataFetcher;
import com.evvania.nordunet.kmsapplication.services.WatchLaterDataFetcher;

public class Utils {

    public static int getAppColor(@Nullable Context context) {
        // A null context falls back to the application, so callers without one still get the
        // color.
        return ContextCompat.getColor(context != null ? context : KMSApplication.get(), R.color.app_color);
    }

    public static void setStatusBarColor(int color, Activity activity) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(getAppColor(activity), activity);
    }

    public static AlertDialog generateAlert(Activity activity, int messageRes) {
        // The dialog is shown before being returned; the OK button has no listener and only
        // dismisses it.
        return new AlertDialog.Builder(activity).setMessage(messageRes).setPositiveButton(R.string.ok, null).show();
    }

    public static AlertDialog generateAlert(Activity activity) {
        return generateAlert(activity, R.string.general_error);
    }

    /** Drops the user's cached lists and fetches them again, so the caches fill for the new user. */
    public static void clearCachedDataAndFetch() {
        EntriesDataFetcher[] fetchers = {MyMediaDataFetcher.getInstance(), MyHistoryDataFetcher.getInstance(),
                WatchLaterDataFetcher.getInstance(), ContinueWatchingDataFetcher.getInstance()};
        for (EntriesDataFetcher fetcher : fetchers) {
            // Clearing first matters: prefetch returns the cached list without a request while one
            // is held for the same KMS.
            fetcher.clearCache();
            fetcher.prefetch(KMSApplication.get());
        }
    }

    public static void setLastUserId(Context context, KMSUserAccess access) {
        // apply() saves in the background, yet a read in this process right after already sees the
        // new value.
        context.getSharedPreferences("kms_prefs", Context.MODE_PRIVATE).edit().putString("lastUserId", access.getUserId()).apply();
    }

    public static void setTextWithLinks(TextView textView, String text) {
        textView.setText(text);
        // Linkify only marks web URLs; the link movement method makes the marked spans respond to
        // taps.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
