/*
 * Holds an ordered list of statements and is the only place shown that sets each statement's
 * back-link to its container. Clones rebuild the list with recursively cloned statements. path
 * always throws here and has to be overridden by subclasses such as AEStatementCondition.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AEStatementContainer implements AEPathBuilding {
    
    //--------------- Instance Fields
    
    public AEStatement parentStatement; 
    public List<AEStatement> statements = new ArrayList<>();
    
    //--------------- Public Methods
    
    public void addStatement(AEStatement statement) {
        // Sets the back-link before adding, which nextSibling and parentEvent need; adding the
        // same statement twice lists it twice.
        statement.parentStatementContainer = this;
        statements.add(statement);
    }
    
    public AEStatement firstChild() {
        // Null when the container has no statements.
        return statements.size() > 0 ? statements.get(0) : null;
    }
    
    public AEStatementContainer newRecursiveClone() {
        final AEStatementContainer container = (AEStatementContainer)DTTools.createInstance(getClass());
        for (final AEStatement statement : statements) {
            container.addStatement(statement.newRecursiveClone());
        }
        return container;
    }
    
    //--------------- Public Methods > overwrites AEPathBuilding
    
    @Override 
    public String path() {
        throw new AENotImplementedException();
    }
    
}
