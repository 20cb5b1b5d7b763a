package com.dorrovo.arghearthlings;

class AENullControlElement extends AEControlElement {

	private static final AENullControlElement instance = new AENullControlElement();
	
	// === Topics ===
	
	/**
	 * Returns the shared null element with lowest hierarchy and tag.
	 * 
	 * @return
	 */
	public static AENullControlElement instance() {
		// Every call resets hierarchy and tag to Integer.MIN_VALUE, undoing changes any earlier
		// caller made to this shared instance.
		instance.withHierarchy(Integer.MIN_VALUE).withTag(Integer.MIN_VALUE);
		return instance;
	}
}
