/*
 * Pairs a key and an expected value with a progress amount; fields are set through the
 * package-private constructor.
 */
package com.dorrovo.arghearthlings;

public class AEGameProgressMatch {
    public String key = "";
    public String value = "";
    public long progress = 0;
    
    AEGameProgressMatch(String key, String value, long progress) {
        this.key = key;
        this.value = value;
        this.progress = progress;
    }
}
