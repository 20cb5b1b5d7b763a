/*
 * Keeps the running action items and feeds their frames, one at a time, to a frame stack. When the
 * stack reports a finished frame through finishedFrame, the frame's commands run at the owner's
 * priority. The queue then starts the next frame, loops back to the first one, or stops the
 * action. setFrameStack must come before any action executes, since it also registers the queue as
 * the stack's delegate.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * A queue for actions.
 * 
 */
public class AEActionQueue implements AEFrameStackReceiving {

  public AEFrameStack frameStack;
  List<AEActionItem> currentActions;

  public AEActionQueue() {
    currentActions = new ArrayList<AEActionItem>();
  }

  public void clear() {
    currentActions.clear();
  }

  public long count() {
    return currentActions.size();
  }

  public void executeAction(AEActionItem actionItem) {
    if (actionItem == null) {
      return;
    }
    // Restarts a running action: a queued match is removed and announces completion, so the item
    // starts again from its first frame. An item with no frames only announces completion and is
    // never queued.
    stopAction(findActionInQueue(actionItem));

    if (isExecutingAction(actionItem) == false) {
      AEActionFrame actionFrame = actionItem.firstFrame();
      if (actionFrame != null) {
        currentActions.add(actionItem);
        executeFrame(actionFrame, actionItem);
      } else {
        actionItem.announceCompletion();
      }
    }
  }


  /**
   * The stack item takes its length from the frame's range through value(). fireEvent is true only
   * for a non-empty event name. A non-null frame always yields true.
   */
  public boolean executeFrame(AEActionFrame actionFrame, AEActionItem owner) {
    if (actionFrame != null) {
      AEFrameStackItem frameStackItem =
          new AEFrameStackItem(actionFrame, actionFrame.duration.value());
      frameStackItem.ownerName = owner.name;
      frameStackItem.action = owner;
      frameStackItem.fireEvent =
          ((actionFrame.eventName != null) && (actionFrame.eventName.isEmpty() == false));

      frameStack.addStackItem(frameStackItem);
      return true;
    }
    return false;
  }

  public void fastForwardAction(AEActionItem actionItem) {
    if (actionItem == null) {
      return;
    }

    AEActionItem currentActionItem = findActionInQueue(actionItem);
    if (currentActionItem != null) {
      // Clears the durations of the queued item's frames and announces completion, but leaves the
      // item in the queue and its stack items in place.
      for (AEActionFrame actionFrame : currentActionItem.frames) {
        actionFrame.duration.clear();
      }
      currentActionItem.announceCompletion();
    }
  }

  public void fastForwardActionNamed(String name) {
    AEActionItem actionItem = findActionNamed(name);
    if (actionItem != null) {
      fastForwardAction(actionItem);
    }
  }

  public AEActionItem findActionInQueue(AEActionItem queuedAction) {
    for (AEActionItem possibleAction : currentActions) {
      // Matches by name. A queued item with no script reference matches any reference; otherwise
      // the references must be equal.
      if (possibleAction.name.equals(queuedAction.name)
          && ((possibleAction.scriptCommandReference == null)
              || possibleAction.scriptCommandReference.equals(queuedAction.scriptCommandReference))) {
        return possibleAction;
      }
    }

    return null;
  }

  public AEActionItem findActionNamed(String name) {
    for (AEActionItem currentAction : currentActions) {
      if (currentAction.name.equals(name)) {
        return currentAction;
      }
    }

    return null;
  }

  @Override
  public void finishedFrame(Object frameObject, boolean atEnd) {
    if (frameObject != null) {
      AEActionFrame finishedFrame = (AEActionFrame) frameObject;
      AEActionItem owner = finishedFrame.parentAction;
      // Commands run before completion is announced, and atEnd alone decides whether completion is
      // announced before moving on.
      for (AECommonActionCommand command : finishedFrame.commands) {
        command.executeWithPriority(owner.priority);
      }

      if (atEnd) {
        owner.announceCompletion();
      }
      switchToNextActionFrame(finishedFrame);
    }
  }

  public boolean isExecutingAction(AEActionItem actionItem) {
    if (actionItem == null) {
      return false;
    }

    return (findActionInQueue(actionItem) != null);
  }

  public void removeAction(AEActionItem actionItem) {
    // Stack items are removed by owner name before the item leaves the list.
    removeFramesOwnedByActionWithName(actionItem.name);

    currentActions.remove(actionItem);
  }

  public void removeFramesOwnedByActionWithName(String ownerName) {
    frameStack.removeItemsOwnedByName(ownerName);
  }

  public void setFrameStack(AEFrameStack arframeStack) {
    if (frameStack == arframeStack) {
      return;
    }

    frameStack = arframeStack;
    arframeStack.delegate = this;
  }

  public void stopAction(AEActionItem actionItem) {
    if (actionItem == null) {
      return;
    }

    AEActionItem currentActionItem = findActionInQueue(actionItem);
    if (currentActionItem != null) {
      removeAction(currentActionItem);
      currentActionItem.announceCompletion();
    }
  }


  public void stopActionNamed(String name) {
    AEActionItem actionItem = findActionNamed(name);
    if (actionItem != null) {
      stopAction(actionItem);
    }
  }

  /**
   * Returns the frame that was started, or null after stopping the owner.
   */
  public AEActionFrame switchToNextActionFrame(AEActionFrame currentFrame) {
    AEActionItem owner = currentFrame.parentAction;

    boolean isExecuting = isExecutingAction(owner);
    boolean processedFrame = false;
    AEActionFrame nextActionFrame = null;

    // If this is not an Action, but an immediate command, there will be no action item.

    if (isExecuting) {
      nextActionFrame = owner.nextFrameTo(currentFrame);
      processedFrame = (nextActionFrame != null);
    }

    // Example: a looping item with frames A and B finishes B, nextFrameTo returns null, and A
    // starts again. A non-looping item that finishes its final frame gets null and is stopped.
    if ((isExecuting) && (processedFrame == false) && (owner.looping)) {
      nextActionFrame = owner.firstFrame();
    }
    if (nextActionFrame != null) {
      executeFrame(nextActionFrame, owner);
    } else {
      // Also reached when the owner has already been removed; stopAction then finds nothing in the
      // queue.
      stopAction(owner);
    }

    return nextActionFrame;
  }
}
