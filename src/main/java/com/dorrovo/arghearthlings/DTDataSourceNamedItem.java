/*
 * Adds a name to a data source item; this assign overloads the base one, and it also copies the
 * name after the data and the checked flag.
 */
package com.dorrovo.arghearthlings;

public class DTDataSourceNamedItem extends DTDataSourceItem {

    String name;

    public DTDataSourceNamedItem(Object data, String name) {
        super(data);
        this.name = name;
    }

    void assign(DTDataSourceNamedItem item) {
        super.assign(item);
        name = item.name;
    }

}
