package com.dorrovo.arghearthlings;

/**
 * An event handler to send event handler properties without repeating them.
 */
public abstract class AEEventHandler { 
	/**
	 * The reference stays null until withReference is called.
	 */
	public AEEventHandler(Object sender) {
		super();
		this.sender	= sender; 		
	}
	/**
	 * Abstract method has no body, classes that inherit from AEEventHandler must overwitte this method.
	 */
	abstract void execute(); 

	private Object reference;
	private Object sender;		//!< Sender of the action, if neccessary
		
	/**
	 * Getter for the event reference.
	 * @return A parameter representing reference of the event object or arguments.
	 */
	public Object reference() {
		return reference;
	} 
	
	/**
	 * Getter for the event sender.
	 * @return Sender of the action, if neccessary.
	 */
	public Object sender() {
		return sender;
	} 
	
	/**
	 * Setter for event reference/attributes.
	 * @param reference Event reference/atributes
	 * @return The same handler.
	 */
	public AEEventHandler withReference(Object reference) {
		// The with* setters return AEEventHandler, so subclass calls after chaining need a cast.
		this.reference = reference;
		return this;
	}	
	
	/**
	 * Setter for event sender.
	 * @param sender Event sender
	 * @return The same handler.
	 */
	public AEEventHandler withSender(Object sender) {
		this.sender = sender;		        	
		return this;
	}
};
