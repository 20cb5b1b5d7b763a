/*
 * One list row pairing a button labelled with the given name and a second button created with a
 * null name, each given its own hierarchy value, plus a visibility flag and a data object attached
 * through chainable withData.
 */
package com.dorrovo.arghearthlings;

/***************************************************************************
 * リストの一行：要素ボタンと削除ボタン。
 */
class AERow
{
  /**
   * Starts false, so a new row is not visible until setVisible(true) is called.
   */
  private boolean visible;
  private Object data;
  public AEButton element;
  public AEButton delete;

  AERow(final String name)
  {
    this.element = new AEButton(name).withHierarchy(5000);
    this.delete = new AEButton(null).withHierarchy(5010);
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  AERow withData(final Object data)
  {
    this.data = data;
    return this;
  }

}
