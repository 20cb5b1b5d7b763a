/*
 * Builds check buttons for appearance options, each tagged with one of the constants below. Each
 * option is read and written through the checked flag of the button with its tag. The
 * shake-to-help button exists only when shaking is possible, and the debug-images button only in
 * debug mode. Their accessors test the same conditions before looking up the button by tag.
 */
package com.dorrovo.arghearthlings;

/**
 * Controls the appearance options.
 */
class AEAppearanceViewController extends AEMenuButtonListViewController {

  /**
   * Tags name buttons and need not match list positions; progress, with tag 0, is added first.
   */
  public static int APPEARANCE_TITLE_IN_GAME_INDEX = 1;
  public static int APPEARANCE_PLAYTIME_INDEX = 2;
  public static int APPEARANCE_SHAKE_TO_HELP = 3;
  public static int APPEARANCE_DEBUG_IMAGES = 4;
  public static int APPEARANCE_PROGRESS_INDEX = 0;

  private boolean canShakeToHelp;

  AEAppearanceViewController(boolean canShake) {
    // Stays false when shaking is unavailable, so shakeToHelp reports false and setShakeToHelp
    // does nothing.
    canShakeToHelp = false;

    buttons().add(new AECheckButton("i18n_MENU_OPT_PROGRESS").withTag(APPEARANCE_PROGRESS_INDEX));
    buttons().add(new AECheckButton("i18n_MENU_OPT_TITLE_IN_GAME")
        .withTag(APPEARANCE_TITLE_IN_GAME_INDEX));
    buttons()
        .add(new AECheckButton("i18n_MENU_OPT_PLAYTIME").withTag(APPEARANCE_PLAYTIME_INDEX));

    if (canShake) {
      canShakeToHelp = canShake;
      buttons().add(
          new AECheckButton("i18n_MENU_OPT_SHAKE_TO_HELP").withTag(APPEARANCE_SHAKE_TO_HELP));
    }
    if (DTTools.isDebugMode()) {
      buttons().add(
          new AECheckButton("i18n_MENU_OPT_DEBUG_MODE").withTag(APPEARANCE_DEBUG_IMAGES));
    }

    updateButtons();
  }

  // ************************************************************************
  // Checkboxes
  // ************************************************************************

  void setShakeToHelp(boolean b) {
    if (canShakeToHelp) {
      buttonWithTag(APPEARANCE_SHAKE_TO_HELP).checked = b;
    }
  }

  void setShowDebugImages(boolean b) {
    if (DTTools.isDebugMode()) {
      buttonWithTag(APPEARANCE_DEBUG_IMAGES).checked = b;
    }
  }

  void setShowPlaytime(boolean b) {
    buttonWithTag(APPEARANCE_PLAYTIME_INDEX).checked = b;
  }

  void setShowProgress(boolean b) {
    buttonWithTag(APPEARANCE_PROGRESS_INDEX).checked = b;
  }

  void setShowTitelAndCopyright(boolean b) {
    buttonWithTag(APPEARANCE_TITLE_IN_GAME_INDEX).checked = b;
  }

  boolean shakeToHelp() {
    return (canShakeToHelp && buttonWithTag(APPEARANCE_SHAKE_TO_HELP).checked);
  }

  boolean showDebugImages() {
    if (DTTools.isDebugMode()) {
      return buttonWithTag(APPEARANCE_DEBUG_IMAGES).checked;
    } else {
      return false;
    }
  }

  boolean showPlaytime() {
    return buttonWithTag(APPEARANCE_PLAYTIME_INDEX).checked;
  }

  boolean showProgress() {
    return buttonWithTag(APPEARANCE_PROGRESS_INDEX).checked;
  }

  boolean showTitelAndCopyright() {
    return buttonWithTag(APPEARANCE_TITLE_IN_GAME_INDEX).checked;
  }
}
