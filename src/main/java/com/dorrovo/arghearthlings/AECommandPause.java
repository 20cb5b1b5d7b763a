/*
 * Pause command holding a duration, zero by default, and an owner element. assign copies the
 * parent container, the owner element and the duration, and newRecursiveClone applies it to a
 * fresh instance of the runtime class.
 */
package com.dorrovo.arghearthlings;

	public class AECommandPause extends AEAbstractCommand {

		public Object ownerElement;
		public long duration = 0;

		protected AECommandPause() {
		}
		
		public AECommandPause(long duration) {
			super();
			this.duration = duration;
		}
		
		public void assign(AECommandPause command) {
			this.parentStatementContainer = command.parentStatementContainer;
			this.ownerElement = command.ownerElement;
			this.duration = command.duration;
		}
		
		@Override
		public AECommandPause newRecursiveClone() {
			final AECommandPause clone = (AECommandPause)DTTools.createInstance(getClass());
			clone.assign(this);
			return clone;
		}
		
	}
