/*
 * Progress holder: addProgress appends keys to list, and the two public counters are changed by
 * callers.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AESavegameProgress {
    public List<String> list = new ArrayList<>();
    public long currentProgress;
    public long totalProgress;

    AESavegameProgress() {
    }

    void addProgress(String key) {
        this.list.add(key);
    }
}
