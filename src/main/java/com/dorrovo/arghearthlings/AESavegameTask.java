package com.dorrovo.arghearthlings;

/**
 * Holds one key and value pair for a savegame task.
 */
class AESavegameTask {
    String key;
    String value;
}
