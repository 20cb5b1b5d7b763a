/*
 * Sorts condition matches by descending quality by comparing b to a instead of a to b.
 */
package com.dorrovo.arghearthlings;

import java.util.Comparator;

class AEStatementConditionSorter implements Comparator<AEStatementConditionMatch> {

    //--------------- Public Methods > overwrites Comparator
    
    @Override
    public int compare(AEStatementConditionMatch a, AEStatementConditionMatch b) {
        return (int)b.compareTo(a);
    }
    
}
