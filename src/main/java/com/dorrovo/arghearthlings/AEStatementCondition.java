/*
 * A named statement container listed in an AECommandObject's conditions. Its path is the owner's
 * path plus "/" and the name, and its siblings come from the owner's conditions list instead of a
 * statement list.
 */
package com.dorrovo.arghearthlings;

public class AEStatementCondition extends AEStatementContainer {
    
    //--------------- Instance Fields
    
    public AECommandObject parentObject;
    public String name;

    //--------------- Constructors
    
    public AEStatementCondition() {
        super();
    }
    
    public AEStatementCondition(final String n) {
        super();
        name = n;
    }
    
    //--------------- Public Methods
    
    @Override
    public AEStatementCondition newRecursiveClone() {
        // Passes the runtime class, so a subclass is cloned as an instance of that subclass.
        final AEStatementCondition container = (AEStatementCondition)DTTools.createInstance(getClass());
        container.name = name;
        // parentObject and parentStatement are shared references, not copies; only the child
        // statements are cloned recursively.
        container.parentObject = parentObject;
        container.parentStatement = parentStatement;
        for (final AEStatement statement : statements) {
            container.addStatement(statement.newRecursiveClone());
        }
        return container;
    }
    
    public AEStatementCondition nextSibling() {
        // Next entry in the owner's conditions list, or null when this is the last.
        final int index = parentObject.conditions.indexOf(this)+1;
        return index < parentObject.conditions.size() ? parentObject.conditions.get(index) : null;
    }
    
    //--------------- Public Methods > overwrites AEStatementContainer
    
    @Override
    public String path() {
        // Without an owner the path begins with "/", so a condition named "x" gets "//x".
        final String parentPath = parentObject != null ? parentObject.path() : "/";
        return parentPath+"/"+qualifier();
    }

    //--------------- Public Methods
    
    public String qualifier() {
        return name;
    }
    
}
