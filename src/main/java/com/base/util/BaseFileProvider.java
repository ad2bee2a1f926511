package com.base.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.base.AppGlobals;

/**
 * Shares the app's downloaded files, such as an update package, with the installer.
 */
public class BaseFileProvider extends FileProvider {

    public static Uri getUri(File file) {
        return getUriForFile(AppGlobals.application, AppGlobals.application.getPackageName() + ".fileprovider", file);
    }
}
