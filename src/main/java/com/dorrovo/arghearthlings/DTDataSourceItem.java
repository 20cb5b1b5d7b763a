/*
 * Pairs any data object with a checked flag; assign copies both fields from another item.
 */
package com.dorrovo.arghearthlings;

public class DTDataSourceItem {

    Object data;
    boolean checked;

    public DTDataSourceItem(Object data) {
        this.data = data;
    }

    void assign(DTDataSourceItem item) {
        data = item.data;
        checked = item.checked;
    }

}
