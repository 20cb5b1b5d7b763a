package com.dorrovo.arghearthlings;

/**
 * A shake counter.
 */
public class AEAccelEvent {

  // How many times a shake occurred.
  public int shakes = 0;
}
