/*
 * Progress command identified by a key and holding an owner element. assign copies the owner, the
 * key and the parent container, and newRecursiveClone applies it to a new instance of the runtime
 * class, so the clone keeps the same container as the source.
 */
package com.dorrovo.arghearthlings;

	public class AECommandProgress extends AEAbstractCommand {

		private static final AELogger LOGGER = new AELogger(AECommandProgress.class);
		
		public Object ownerElement;
		
		public String key;

		protected AECommandProgress() {}
		
		public AECommandProgress(String key) {
			super();
			this.key = key;
		}

		public void assign(AECommandProgress command) {
			this.ownerElement = command.ownerElement;
			this.key = command.key;
			this.parentStatementContainer = command.parentStatementContainer;
		}

		@Override
		public AECommandProgress newRecursiveClone() {
			final AECommandProgress clone = (AECommandProgress) DTTools.createInstance(getClass());
			clone.assign(this);
			return clone;
		}

		/**
		 * Returning the key makes it the name this command reports as its qualifier.
		 */
		@Override
		public String qualifier() {
			return key;
		}
	}
