/*
 * Holds application-wide constants: debug switches, world and grid scale, the start save file,
 * store and social reference objects, in-app links and branding names. byVendor picks a store
 * reference by vendor key, and the private constructor blocks instantiation.
 */
package com.dorrovo.arghearthlings;

public class AEConstants
{
  private AEConstants()
  {
  }

  public static final boolean                RENDER_PLAYER                           = true;
  public static final boolean                DEBUG                                   = false;
  /**
   * Both flags follow DEBUG, so turning DEBUG on turns them on together.
   */
  public static final boolean                DEBUG_LOG                               = DEBUG;
  public static final boolean                DEBUG_DRAW_AREA                         = DEBUG;
  public static final boolean                DEMOS                                   = false;
  public static final double                 UA_API_VERSION                          = 1.3;

  public static final String                 APP_NAMESPACE_SHORT = "arghearthlings";

  public static final float                  SCROLL_FACTOR                           =  0.33f;
  public static final int                    WORLD_SCALE              =  2;
  public static final int                    WORLD_HEIGHT             = 320;
  /**
   * 320 * 2 = 640.
   */
  public static final int                    WORLD_HEIGHT_2X          = WORLD_HEIGHT * WORLD_SCALE;

  // grid cell settings
  public static final int                    STEP_HORIZONTAL_UNIT                    = 15;
  public static final int                    STEP_VERTICAL_UNIT                      = 3;
  /**
   * Scaled grid steps: 15 * 2 = 30 horizontally and 3 * 2 = 6 vertically.
   */
  public static final int                    STEP_HORIZONTAL                         = STEP_HORIZONTAL_UNIT * WORLD_SCALE;
  public static final int                    STEP_VERTICAL                           = STEP_VERTICAL_UNIT * WORLD_SCALE;
  /**
   * Built from the unit steps and multiplied by WORLD_SCALE; final fixes only the reference, not
   * the point's contents.
   */
  public static final AEMutablePoint         STRETCH                         = new AEMutablePoint( STEP_HORIZONTAL_UNIT, STEP_VERTICAL_UNIT ).multiply( WORLD_SCALE );

  public static final String START_SAVEGAME = "savegame_dev.xml";

  // store url
  public static final AEReferences    apple = new AEReferences()
      .withId( 1165102335 )
      .withReviewUrl( "itms-apps://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id={}&pageNumber=0&sortOrdering=1&type=Purple+Software&onlyLatestVersion=true&mt=8&l=de&action=write-review" )
      .withAppStoreUrl( "https://itunes.apple.com/de/app/argh-earthlings/id{}?mt=8" );

  public static final AEReferences    google = new AEReferences()
      .withReviewUrl( "https://play.google.com/store/apps/details?id=com.example.arghearthlings" )  
      .withAppStoreUrl( "https://play.google.com/store/apps/details?id=com.example.arghearthlings" );

  /**
   * These two references start with no id or links set.
   */
  public static final AEReferences    steam = new AEReferences();
  public static final AEReferences    itch = new AEReferences();
  
  public static final AEReferences    facebook = new AEReferences().withAppStoreUrl( "https://www.facebook.com/ArghEarthlings" );
  public static final AEReferences    twitter = new AEReferences().withAppStoreUrl( "https://twitter.com/ArghEarthlings" );

  public static AEReferences byVendor( String vendor )
  {
    // Any other key returns null, and a null key throws NullPointerException from the string
    // switch.
    switch ( vendor )
    {
      case "google": return google;
      case "apple": return apple;
      case "steam": return steam;
    }
    return null;
  }


  // in app references
  public static final String   IN_APP_CONTACT_EMAIL = "mailto:contact@studio.example?subject=Argh%21%20Earthlings%21";
  public static final String   IN_APP_PROJECT_WEBSITE = "https://www.game.example/index.html";
  public static final String   IN_APP_INFO_WEBSITE = "https://www.game.example/ua/info.php";
  public static final String   IN_APP_TIPS_WEBSITE = "https://www.game.example/help.html";
  public static final String   IN_APP_INPRESS_WEBSITE = "https://www.game.example/game/legal.html#inpress";
  public static final String   IN_APP_TERMSOFUSE_WEBSITE = "https://www.game.example/game/legal.html#termsofuse";

  // BRANDING
  public static final String   APP_NAME = "ArghEarthlings";
  public static final String   APP_FULL_NAME = "Argh! Earthlings!";
  /**
   * Lower-casing APP_NAME gives arghearthlings, the same text as APP_NAMESPACE_SHORT, appended to
   * a fixed prefix.
   */
  public static final String   APP_NAMESPACE = "com.example." + APP_NAME.toLowerCase();
}
