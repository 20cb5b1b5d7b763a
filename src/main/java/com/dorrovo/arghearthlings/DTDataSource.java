package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Source is a base class for collection datasource
 * @discussion Data source provides helper methods for data manipulation and
 * notifies observers when its items change.
 */
public class DTDataSource
{
    // receiver of data source
    public Object delegate;

    // observe change on data source
    public final AEObservers onChange = new AEObservers();

    // list of items
    private List<DTDataSourceItem> _list = new ArrayList<>();
    // number of updates running (only on 0 notify change)
    private long _updateCount = 0;

    /**
     * Adds a DTDataSourceItem instance into data source
     * @param item DTDataSourceItem to add
     */
    void addItem(final DTDataSourceItem item)
    {
        // Alone, this begin and end pair fires one change. Inside an outer update, notification
        // waits for the outer endUpdate.
        beginUpdate();
        _list.add(item);
        endUpdate();
    }

    /**
     * Call before multiple operations will be fired on the datasource
     */
    void beginUpdate()
    {
        // Nested calls stack. Each one needs a matching endUpdate before observers are notified.
        _updateCount++;
    }

    /**
     * Clears all items in data source.
     */
    void clearItems()
    {
        beginUpdate();
        // remove all items in list
        _list.clear();
        endUpdate();
    }

    /**
     * Call after multiple operations on the datasource are done
     */
    void endUpdate()
    {
        _updateCount--;
        // Notifies only when the count falls back to zero. An extra call clamps the count to zero
        // and notifies again.
        if (_updateCount <= 0) {
            _updateCount = 0;
            notifyChange();
        }
    }

    /**
     * Notifies the change observers of the data source
     */
    void notifyChange()
    {
        onChange.fire(this);
    }

    /**
     * Removes a DTDataSourceItem instance from data source items
     * @param item DTDataSourceItem to remove
     */
    void removeItem(final DTDataSourceItem item)
    {
        beginUpdate();
        // Observers are notified even if the item was not in the list.
        _list.remove(item);
        endUpdate();
    }
}
