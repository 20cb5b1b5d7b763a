/*
 * Shows a titled screen with a message centred in the canvas bounds. Each update recomputes those
 * bounds, and the constructor calls update once so the first draw already has them.
 */
package com.dorrovo.arghearthlings;

/**
 * A captioned screen showing a centered message.
 * 
 */
class AEAlertViewController extends AECaptionViewController {

  public String message = "...";
  private AEBounds messageBounds = AEBounds.ZERO;

  AEAlertViewController(String title, String message) {
    super(title);
    this.message = message;

    update(AEScreen.instance(), 0);
  }

  @Override
  public void draw(AEScreen target, long interval) {
    super.draw(target, interval);

    AESize messageSize = target.calculateSize(message);

    // Moves back from the bounds' centre by the centre of the text's own size, so the text sits
    // centred.
    target.addText(message, messageBounds.center().shift(messageSize.center().negate()), 1.0f)
        .withDepth(5000);
  }

  @Override
  public void update(AEScreen target, long interval) {
    super.update(target, interval);

    messageBounds = getCanvasBounds();
  }
}
