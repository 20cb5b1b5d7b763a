/*
 * Prints elapsed-millisecond checkpoints when the static enabled flag is set. Both flag and
 * timestamp are static, so each stop call measures from the previous stop of any instance.
 */
package com.dorrovo.arghearthlings;

class AEStopwatch {
	protected static boolean enabled = false;
	protected static long time = 0;
	
	private Class clazz;

	public AEStopwatch(Class cls) {
		clazz = cls;
	}
	
	public void stop(String str) {
		if (enabled) {
			if (time == 0) {
				time = System.currentTimeMillis();
			}

			long diff = System.currentTimeMillis() - time;
			System.out.println("TIME. " + getClass().getSimpleName() + "@" + clazz.getSimpleName() + ": " + str + ": " + diff + " ms");
			time = System.currentTimeMillis();
		}
	}
}
