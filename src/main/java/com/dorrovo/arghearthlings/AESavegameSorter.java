/*
 * Orders savegames newest first by comparing modificationDate strings case-insensitively and
 * negating the result.
 */
package com.dorrovo.arghearthlings;

import java.util.Comparator;

class AESavegameSorter implements Comparator<AEGameSavegame> {
    AESavegameSorter() {
    }

    public int compare(AEGameSavegame lhs, AEGameSavegame rhs) {
        return -lhs.modificationDate.compareToIgnoreCase(rhs.modificationDate);
    }
}
