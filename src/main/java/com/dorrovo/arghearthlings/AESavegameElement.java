/*
 * Holds a saved element's name, direction and limbs; the limb list is created once in the
 * constructor, and addLimb appends in the order given.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AESavegameElement
{
  public String name;
  public String direction;
  public final List<AESavegameLimb> limbs;

  AESavegameElement()
  {
    this.limbs = new ArrayList<AESavegameLimb>();
  }

  public void addLimb(final AESavegameLimb limb)
  {
    this.limbs.add(limb);
  }

}
