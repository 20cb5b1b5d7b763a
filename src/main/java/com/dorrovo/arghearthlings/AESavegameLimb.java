/*
 * Holds a saved limb's name, shape and angle, with the angle starting at zero.
 */
package com.dorrovo.arghearthlings;

class AESavegameLimb
{
  public String name;
  public String shape;
  public float angle;

  AESavegameLimb()
  {
    this.angle = 0f;
  }

}
