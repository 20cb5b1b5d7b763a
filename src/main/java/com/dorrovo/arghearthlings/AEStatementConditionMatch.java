/*
 * Pairs a condition with a quality score; compareTo orders matches by quality alone through
 * DTTools.compare.
 */
package com.dorrovo.arghearthlings;

public class AEStatementConditionMatch {
    
    //--------------- Instance Fields
    
    public AEStatementCondition condition;
    public long quality;
    
    //--------------- Constructors
    
    AEStatementConditionMatch(AEStatementCondition c, long q) {
        condition = c;
        quality = q;
    }
    
    //--------------- Public Methods
    
    public long compareTo(AEStatementConditionMatch m) {
        long result = DTTools.compare(quality, m.quality);
        if (result != 0) return result;
        
        return 0;
    }
    
}
