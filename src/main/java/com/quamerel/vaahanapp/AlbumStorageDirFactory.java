/*
 * Abstract source of a File directory for a given album name.
 */
package com.quamerel.vaahanapp;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumStorageDirName);
}
