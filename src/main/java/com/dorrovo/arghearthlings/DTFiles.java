/*
 * Reads bundled resources, and reads, writes, lists and deletes files in an app-named user folder.
 * getUserResourcePath builds the folder path from external storage when it is available, otherwise
 * from local storage. chooseDeviceDependentFolder then turns that path into a FileHandle, and most
 * user-file methods go through both in that order. copyResourceToUserDirectory chains an internal
 * resource read into a user-folder write. Failures are mostly logged and reported as false or null
 * rather than thrown.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

class DTFiles {

    private static final AELogger LOGGER = new AELogger(DTFiles.class);

    /**
     * On desktop, or when the path is already absolute, the path is used as an absolute path.
     * Otherwise it is resolved relative to local storage.
     */
    private static FileHandle chooseDeviceDependentFolder(String path) {

        boolean isDesktop = Application.ApplicationType.Desktop.equals(Gdx.app.getType());
        boolean isDeviceFSAvailable = Gdx.files.isExternalStorageAvailable();
        boolean isLocalFSAvailable = Gdx.files.isLocalStorageAvailable();
        FileHandle file =  isDesktop || new File(path).isAbsolute() ?
                Gdx.files.absolute(path) :
                Gdx.files.local(path);
        return file;
    }

    public static boolean copyResourceToUserDirectory(String origin, String targetFilename) {

        String file = AEAsset.lookupAssetPath(origin);
        file = AEAsset.formatXmlResource(file);
        // dataFromResource returns null for a missing resource, which makes the write below fail
        // and the method return false.
        String content = dataFromResource(file);
        return writeToUserDirectory(targetFilename, content);

    }

    public static Date creationDateOfRessource(String path) {
        FileHandle file = DTFiles.userResource(path);
        // Uses the last-modified timestamp in milliseconds; for a missing file java.io.File
        // reports 0, which gives the epoch.
        return new Date(file.lastModified());
    }

    public static String dataFromResource(String path) {

        Objects.requireNonNull(path);

        String contents = null;

        final FileHandle file = Gdx.files.internal(path);
        // A missing file and a directory both yield null instead of throwing.
        if (file != null && file.exists() && !file.isDirectory()) {
            contents = file.readString("UTF-8");
        }
        return contents;
    }

    public static boolean deleteFromUserDirectory(String filename) {

        // An empty name is rejected because it would resolve to the user folder itself.
        if (filename == null || filename.isEmpty()) {
            throw new AEInvalidParameterException();
        }

        boolean success = false;

        String path = getUserResourcePath(filename);
        FileHandle file = chooseDeviceDependentFolder(path);
        try {
            // FileHandle.delete reports false when nothing was deleted, for example when the file
            // did not exist.
            success = file.delete();
        } catch (Exception e) {
            LOGGER.error("Failed to delete file at '" + path + "'. Cause: " + e.getMessage());
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    public static boolean ensureUserRessourcePath() {

        boolean success = true;

        // Uses the external storage path directly, without the local-storage fallback that
        // getUserResourcePath applies.
        String path = Gdx.files.getExternalStoragePath() + "arghearthlings";
        FileHandle file = chooseDeviceDependentFolder(path);

        try {
            file.mkdirs();
        } catch (Exception e) {
            LOGGER.error("Failed preparing user directory '" + path + "'.");
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public static List<String> filesFromUserDirectory() {

        List<String> files = new ArrayList<String>();

        String path = getUserResourcePath("");
        FileHandle directory = chooseDeviceDependentFolder(path);
        if (directory != null && directory.isDirectory()) {
            FileHandle entries[] = directory.list();
            for (FileHandle file : entries) {
                // Only plain files are returned, by name without their folder; a missing folder
                // gives an empty list.
                if (!file.isDirectory()) {
                    files.add(file.name());
                }
            }
        }
        return files;
    }

    public static String getUserResourcePath(String filename) {

        // prefer external storage, fall back to local storage
        String path = null;
        if (Gdx.files.isExternalStorageAvailable()) {
            path = Gdx.files.getExternalStoragePath();
        } else if (Gdx.files.isLocalStorageAvailable()) {
            path = Gdx.files.getLocalStoragePath();
        }

        if (path != null) {
            // Example: a storage root "/sd/" and "save.xml" give "/sd/arghearthlings/save.xml";
            // the root must end with a separator, since none is inserted before the app folder.
            path += "arghearthlings" + File.separator + filename;
        } else {
            // The path then stays null and is returned as null.
            System.err.println("Failed to determine path. Users resource path is unset.");
        }
        return path;
    }

    public static String getUserSavegamePath(String filename) {
        // Nests the file in a savegames subfolder, so "a.sav" ends up as
        // arghearthlings/savegames/a.sav under the storage root.
        return getUserResourcePath("savegames/" + filename);
    }

    public static Date modificationDateOfRessource(String path) {
        FileHandle file = DTFiles.userResource(path);
        return new Date(file.lastModified());
    }

    public static String pathExtension(String path) {
        // The greedy regex removes everything up to the last dot: "a.tar.gz" gives "gz", and a
        // path without a dot is returned unchanged.
        return path.replaceAll(".*\\.", "");
    }

    public static FileHandle userResource(String filename) {
        String path = getUserResourcePath(filename);
        FileHandle file = chooseDeviceDependentFolder(path);
        return file;
    }


    public static boolean writeToUserDirectory(String filename, String contents) {

        boolean success = false;

        String path = getUserResourcePath(filename);
        FileHandle file = chooseDeviceDependentFolder(path);

        try {

            // A null contents throws here, inside the try, so the method returns false without
            // writing.
            Gdx.app.log("Saving savegame " + filename, String.valueOf(contents.length()));
            file.writeString(contents, false);

            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }


        return success;

    }

}
