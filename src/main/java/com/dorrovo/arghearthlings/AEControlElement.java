/*
 * Base for tappable elements with a drawing level and a tag; withHierarchy and withTag set them
 * and return this so calls can chain.
 */
package com.dorrovo.arghearthlings;

class AEControlElement
{
  public int    level  = 0;
  public int    tag    = 0;

  protected AEControlElement()
  {

  }

  public int getLevel()
  {
    return level;
  }

  public int getTag()
  {
    return tag;
  }

  public AEControlElement withHierarchy( int theLevel )
  {
    level = theLevel;
    return this;
  }

  public AEControlElement withTag( int theTag )
  {
    tag = theTag;
    return this;
  }
}
