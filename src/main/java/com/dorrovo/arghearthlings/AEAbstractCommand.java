/*
 * Gives a command an observer list bound to itself. announceCompletion notifies every handler in
 * that list. path appends a slash and the qualifier to the inherited path.
 */
package com.dorrovo.arghearthlings;

/**
 * A command that can flag a completion to the caller.
 * 
 */
public abstract class AEAbstractCommand extends AEStatement {
  public AEObserverList onComplete;

  AEAbstractCommand() {
    onComplete = new AEObserverList(this);
  }

  public void announceCompletion() {
    onComplete.notifyAllHandlers();
  }

  public void assign(AEAbstractCommand abstractCommand) {
    onComplete.assign(abstractCommand.onComplete);
  }

  @Override
  public String path() {
    // With the default empty qualifier, the path ends in a bare slash.
    return super.path() + "/" + qualifier();
  }

  public String qualifier() {
    return "";
  }
}
