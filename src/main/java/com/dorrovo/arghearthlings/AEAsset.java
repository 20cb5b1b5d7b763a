/*
 * Splits asset filenames into path, name, scale multiplier and extension, and rebuilds them as
 * paths under the "game" folder. It also keeps a static map from name variants to asset paths.
 * initAssets walks the internal "game" folder recursively, sorts the paths and fills
 * GAME_ASSET_MAP, and lookupAssetPath reads that map. Lookups therefore find nothing until
 * initAssets has run. The static format helpers parse a name and then override its multiplier and
 * extension before rendering it with toString.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class AEAsset {
    public static final String GAME_ASSET_FOLDER = "game";
    private static final AELogger LOGGER = new AELogger(AEAsset.class);
    private static final AEStopwatch TIMER = new AEStopwatch(AEAsset.class);
    public static final Map<String, String> GAME_ASSET_MAP = new LinkedHashMap<>();

    private String path = "";
    private String filename = "";
    private int multiplyer = 0;
    private String ending = "";

    public AEAsset(String filename) {
        if (filename.matches(".*\\.[a-z]*$")) {
            this.ending = filename.replaceAll(".*\\.", "");
            this.filename = filename.replace("." + ending, "");
        }
        else {
            this.filename = filename;
        }

        if (this.filename.matches(".*@[0-9]x.*")) {
            this.multiplyer = Integer.valueOf(this.filename.replaceFirst(".*@", "").replaceFirst("x.*", ""));
            this.filename = this.filename.replaceAll("@[0-9]x", "");
        }
    }

    public static AEAsset create(String filename) {
        return new AEAsset(filename);
    }

    public static String formatResource(String path) {
        String filename = path.replaceAll(".*/", "");
        path = path.substring(0, path.length() - filename.length());
        return formatResource(path, filename);
    }

    protected static String formatResource(String path, String filename) {
        AEAsset asset = AEAsset.create(filename);
        asset.withPath(path);
        asset.withMultiplyer(2);
        asset.withEnding("png");

        return asset.toString();
    }

    // Same split as formatResource, but rendered with multiplier 0 and extension "xml", so no @
    // suffix appears, e.g. "game/levels/one.xml".
    public static String formatXmlResource(String path) {
        String filename = path.replaceAll(".*/", "");
        path = path.substring(0, path.length() - filename.length());
        return formatXmlResource(path, filename);
    }

    public static String formatXmlResource(String path, String filename) {
        AEAsset asset = AEAsset.create(filename);
        asset.withPath(path);
        asset.withMultiplyer(0);
        asset.withEnding("xml");

        return asset.toString();
    }

    public static void initAssets() {
        LOGGER.debug(AEUtils.format("Initiating assets."));

        List<String> assets = new ArrayList<>();
        scanAssetFolder(GAME_ASSET_FOLDER, assets);
        initAssets(assets);
    }

    // Sorts the caller's list in place. Hidden files and entries containing ".strings" are
    // skipped. Each remaining entry is stored under three keys, and when two files give the same
    // key the one later in sort order overwrites the earlier.
    public static void initAssets(List<String> assets) {
        TIMER.stop("Initiating assert.");

        Collections.sort(assets);

        TIMER.stop("Asserts sorted.");

        for (String full : assets) {
            String filename = AEUtils.filename(full);

            if (filename.startsWith(".")) continue;
            if (filename.contains(".strings")) continue;

            String asset = full;
            if (filename.startsWith(GAME_ASSET_FOLDER + "/")) asset = AEUtils.enterPath(full);

            String scaled = AEUtils.scaleFilename(filename, 0);
            String name = AEUtils.stripExtension(scaled);

            GAME_ASSET_MAP.put(scaled, asset);
            GAME_ASSET_MAP.put(name, asset);
            GAME_ASSET_MAP.put(filename, asset);
        }

        TIMER.stop("Asserts completed.");
        LOGGER.debug(AEUtils.format("Assets initiated."));
    }

    // Tries the name as a key first. If that fails and the name is already one of the stored
    // paths, it is returned unchanged, which needs a linear scan of the values. Otherwise the miss
    // is logged and null is returned.
    public static String lookupAssetPath(String name) {
        String assetPath;

        if ((assetPath = GAME_ASSET_MAP.get(name)) != null) {
            return assetPath;
        } else {
            if (GAME_ASSET_MAP.values().contains(name)) {
                return name;
            } else {
                LOGGER.error("Failed lookup asset named '" + name + "'");
                return null;
            }
        }
    }

    // A path that doesn't exist adds nothing, a file adds its own path, and a directory recurses
    // into each child in the order dir.list gives them.
    protected static void scanAssetFolder(String folder, List<String> assets) {
        FileHandle dir = Gdx.files.internal(folder);

        if (!dir.exists()) return;

        if (!dir.isDirectory()) {
            assets.add(folder);
            return;
        }

        for (FileHandle file : dir.list()) {
            scanAssetFolder(file.path(), assets);
        }
    }

    @Override
    public String toString() {
        StringBuilder dest = new StringBuilder(GAME_ASSET_FOLDER + "/");

        if (!this.path.isEmpty()) dest.append(this.path).append("/");
        dest.append(this.filename);
        if (this.multiplyer > 1) dest.append("@").append(this.multiplyer).append("x");
        if (!this.ending.isEmpty()) dest.append(".").append(this.ending);

        return dest.toString();
    }

    public AEAsset withEnding(String ending) {
        // Drops one leading dot, so ".png" and "png" give the same ending.
        this.ending = ending.replaceFirst("^\\.", "");
        return this;
    }

    public AEAsset withMultiplyer(int multiplyer) {
        this.multiplyer = multiplyer;
        return this;
    }

    public AEAsset withPath(String path) {
        // Strips one leading and one trailing slash, because toString adds its own separators and
        // would otherwise double them.
        this.path = path
                .replaceFirst("^/", "")
                .replaceFirst("/$", "");

        return this;
    }
}
