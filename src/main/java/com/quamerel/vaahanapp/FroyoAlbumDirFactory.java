package com.quamerel.vaahanapp;

import android.os.Environment;

import java.io.File;

/**
 * Keeps the album in the shared pictures directory.
 */
class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }
}
