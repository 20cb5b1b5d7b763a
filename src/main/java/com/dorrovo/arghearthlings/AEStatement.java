/*
 * Abstract node of a statement tree. Each statement sits in its parent container's list, and a
 * container can itself hang under a parent statement. nextSibling and parentEvent walk those
 * back-links.
 */
package com.dorrovo.arghearthlings;

public abstract class AEStatement implements AEPathBuilding {
    
    //--------------- Instance Fields
    
    public AEStatementContainer parentStatementContainer; 
    
    //--------------- Public Methods
    
    public String getPath() {
        return path();
    }
    
    public abstract AEStatement newRecursiveClone();
    
    public AEStatement nextSibling() {
        // Finds this statement's position in its container and returns the next one, or null for
        // the last; needs parentStatementContainer to be set.
        final int index = parentStatementContainer.statements.indexOf(this)+1;
        return index < parentStatementContainer.statements.size() ? parentStatementContainer.statements.get(index) : null;
    }
    
    public AEStatementContainer parentEvent() {
        AEStatementContainer event = parentStatementContainer;
        // Climbs container to statement to container until reaching a container with no parent
        // statement, which is returned.
        while (event != null && event.parentStatement != null) {
            event = event.parentStatement.parentStatementContainer;
        }
        return event;
    }
    
    @Override 
    public String path() {
        final String parentPath = parentStatementContainer != null ? parentStatementContainer.path() : "/";
        return parentPath+"/";
    }
    
}
