package com.dorrovo.arghearthlings;

import java.util.Stack;

/**
 * Only the topmost controller receives draw and touch calls; the ones below stay idle.
 */
public class AEMenuViewControllerStack implements AEDrawing {

	static boolean ANIMATE_VIEW_TRANSITIONS = true;
	
	private Object delegate;
	private Stack<UIViewController> stack = new Stack<UIViewController>();
	
	public final AEObservers onStartMenu = new AEObservers();
	public final AEObservers onEndMenu = new AEObservers();
	
	// === Propeties ===
	
	private Object parent;

	// === Topics ===
	
	public AEMenuViewControllerStack(){
		
	}

	public AEMenuViewControllerStack(Object parent) {
		this.parent = parent;
	}
	
	/**
	 * Drop out all sub view controller
	 */
	@Deprecated
	private void detachAllViewControllerFromParent() {
		stack.removeAllElements();
	}
	
	/**
	 * Return the first view controller.
	 * 
	 * @return A view controller
	 */
	private UIViewController getMasterViewController() {
		// Bottom of the stack. Stack.firstElement throws NoSuchElementException when the stack is
		// empty.
		return stack.firstElement();
	}
	
	/**
	 * Called after removal, so onEndMenu fires only once the stack has become empty.
	 */
	private void notifyStackEnds() {
		if(!hasViewController()) onEndMenu.fire();
	}
	
	/**
	 * Called before the push, so onStartMenu fires only when pushing onto an empty stack.
	 */
	private void notifyStackStarts() {
		if (!hasViewController()) onStartMenu.fire();
	}
	
	public long countViewControllerOnStack() {
		return stack.size();
	}
	
	@Override
	public void draw(AEScreen pe, long increment) {
		if (hasViewController()) getTopMostViewController().draw(pe, increment);
	}

	public UIViewController getTopMostViewController() {
		// Returns null when empty; every caller in this class checks hasViewController first.
		return (stack.isEmpty()) ? null : stack.peek();
	}

	/**
	 * Checks if the stack holds at least one view controller.
	 * 
	 * @return True, if the stack holds at least on view controller.
	 */
	public boolean hasViewController() {
		return countViewControllerOnStack() > 0;
	}
	
	/**
	 * Clear the stack.
	 */
	void popAllViewControllers() {
		stack.removeAllElements();
		notifyStackEnds();
	}
	
	public UIViewController popViewController() {
		// Stack.pop throws EmptyStackException on an empty stack, so check hasViewController
		// first.
		var old = stack.pop();
		notifyStackEnds();
		return old;
	}

	/**
	 * Pushes a new view controller on top of the stack.
	 * 
	 * @param newViewController
	 */
	public void pushViewController(UIViewController newViewController) {
		notifyStackStarts();
		stack.add(newViewController);
	}
	
	@Deprecated
	void switchToViewController(UIViewController newViewController) {
	}

	public void touchDown(AETapEvent touchEvent) {
		if (hasViewController()) getTopMostViewController().touchDown(touchEvent);
	}

	public void touchMove(AETapEvent touchEvent) {
		if (hasViewController()) getTopMostViewController().touchMove(touchEvent);
	}
	
	public void touchTap(AETapEvent touchEvent) {
		if (hasViewController()) getTopMostViewController().touchTap(touchEvent);
	}
	
	public void touchUp(AETapEvent touchEvent) {
		if (hasViewController()) getTopMostViewController().touchUp(touchEvent);
	}	
}
