/*
 * Scores how well a context selector fits a context path, and orders the scored records.
 * calculateQualityOfContextPath splits the complete context on semicolons and scores each
 * comma-separated selector alternative against each path through calculateQualityOfContext,
 * keeping the best score from 0 to 100. calculateStringFitting rates each prefix and suffix.
 * compareTo ranks records by contextQuality, screen depth and the two definition orders.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AECommonHitMatchRelevance
{
  private static final AELogger LOGGER                               = new AELogger( AECommonHitMatchRelevance.class );

  public String                 contextPath;
  public String                 contextSelector;
  public String                 dstContextPath;
  public String                 eventName;
  public AEEvent                event;

  public long                   eventDefinitionOrder                 = 0;
  public long                   interfaceDefinitionOrder             = 0;

  public long                   contextQuality                       = 0; // depends on how much the event match is applied to the context
  public float                  dstScreenDepth                       = 0; // depth of screen, where the destination is located

  // Rates the selector against the path segments, growing from the start and from the end
  public static long calculateQualityOfContext( List<String> items, String selector )
  {
    // arraySum is 1 + 2 + ... + n. A segment's weight is its 1-based position divided by it, so
    // three segments weigh 1/6, 2/6 and 3/6.
    final int arraySize  = items.size();
    float     arraySum   = 0;
    for ( int i = 1; i <= arraySize; ++i )
    {
      arraySum += i;
    }
    long      quality = 0;
    if ( arraySum <= 0 )
    {
      return quality;
    }
    final float inverseArraySum = 1.0f / arraySum;

    String arrayFromStartContext = "";
    float  arrayFromStartRating  = 0;
    float  arrayFromStartSum     = 0;

    String arrayFromEndContext = "";
    float  arrayFromEndRating  = 0;
    float  arrayFromEndSum     = 0;

    float  quality2            = 0;
    // Walks from both ends at once. The start side grows a prefix path and the end side a suffix
    // path, and a fit on either side is scaled by the weight summed so far, which reaches 1 at the
    // full path.
    for ( int arrayFromInd = 1, arrayFromEndInd = arraySize; arrayFromInd <= arraySize; arrayFromInd += 1, arrayFromEndInd -= 1 )
    {
      String arrayFromStartSegment = items.get( arrayFromInd - 1 );
      String arrayFromEndSegment   = items.get( arrayFromEndInd - 1 );

      float sizeFactor2 = arrayFromInd * inverseArraySum;

      // Weights rise with position, so quality2 ends as the weight of the last single segment
      // DTTools.matches accepts.
      if ( DTTools.matches( selector, arrayFromStartSegment ) && (quality2 < sizeFactor2) )
      {
        quality2 = sizeFactor2;
      }

      arrayFromStartContext += arrayFromStartSegment;
      arrayFromStartSum += sizeFactor2;
      float arrayFromStartRating2 = calculateStringFitting( selector, arrayFromStartContext );
      // Example with items a, b, c and selector a/b*: prefix a/b fits at .75 with sum 3/6, giving
      // .375; then a/b/c fits at .75 with sum 1, giving .75.
      if ( (arrayFromStartRating2 > 0) && (arrayFromStartRating < arrayFromStartSum) )
      {
        arrayFromStartRating = arrayFromStartSum * arrayFromStartRating2;
      }
      arrayFromStartContext += "/";

      arrayFromEndContext = arrayFromEndSegment + arrayFromEndContext;
      // The end side weights by position counted from the end, so the first suffix, c in the
      // example, already carries 3/6.
      sizeFactor2 = arrayFromEndInd * inverseArraySum;
      arrayFromEndSum += sizeFactor2;
      float arrayFromEndRating2 = calculateStringFitting( selector, arrayFromEndContext );
      if ( (arrayFromEndRating2 > 0) && (arrayFromEndRating < arrayFromEndSum) )
      {
        arrayFromEndRating = arrayFromEndSum * arrayFromEndRating2;
      }
      arrayFromEndContext = "/" + arrayFromEndContext;
    }
    float max2 = Math.max( arrayFromStartRating, arrayFromEndRating );
    final double quality4 = Math.max( quality2, max2 ) * 100;
    // The best of the three is scaled to percent and floored; in the a/b* example, if no single
    // segment matches, the result is 75.
    quality = (long)Math.floor( quality4 );
    return quality;
  }

  public static long calculateQualityOfContextPath( String completeContext, String partialContext )
  {
    if ( completeContext == null )
    {
      return 0;
    }
    if ( partialContext == null )
    {
      return 0;
    }

    // A null side scores 0, but an empty side scores a fixed 10.
    if ( completeContext.isEmpty() )
    {
      return 10;
    }
    if ( partialContext.isEmpty() )
    {
      return 10;
    }

    if ( completeContext.equals( partialContext ) )
    {
      return 100;
    }

    List<Long> qualities = new ArrayList<>();

    String[] listElements          = completeContext.split( ";" );
    final List<String>  listOfContexts     = Arrays.asList( listElements );
    String             selector            = partialContext.replaceAll( "//", "" );

    for ( String anotherContext : listOfContexts )
    {
      anotherContext = anotherContext.replaceAll( "(/+\\*$|/+$|^//)", "" );

      if ( selector.equals( anotherContext ) )
      {
        qualities.add( 100L ); // absolute match -> exit here
        break;
      }

      String[] items = anotherContext.split( "/" );

      // Each alternative is scored alone, and only positive scores are kept; with none collected
      // the result below is 0.
      List<String> listElements2 = Arrays.asList( selector.split( "," ) );
      for ( String contextX : listElements2 )
      {

        long q1 = calculateQualityOfContext( Arrays.asList( items ), contextX );
        if ( q1 > 0 )
        {
          qualities.add( q1 );
        }
      }
    }

    long maxQual = 0;
    for ( Long qu : qualities )
    {
      maxQual = Math.max( maxQual, qu );
    }

    return maxQual;
  }

  public static float calculateStringFitting( String str1, String str2 )
  {
    // Every * in str1 is dropped before the prefix or suffix test, so room* fits room/door at .75.
    if ( str2.equals( str1 ) )
    {
      return 1;
    }
    if ( str1.endsWith( "*" ) && str2.startsWith( str1.replace( "*", "" ) ) )
    {
      return .75f;
    }
    if ( str1.startsWith( "*" ) && str2.endsWith( str1.replaceAll( "\\*", "" ) ) )
    {
      return .75f;
    }
    return 0;
  }

  public long calculateQualityOfContext()
  {
    // Returns the score without writing it to contextQuality, the field compareTo reads.
    return calculateQualityOfContextPath( this.contextPath, this.contextSelector );
  }

  public long compareTo( AECommonHitMatchRelevance that )
  {
    long result;

    // The first field that differs decides. The two definition-order results are negated, so they
    // rank in the opposite direction to quality and depth.
    result = DTTools.compare( this.contextQuality, that.contextQuality );
    if ( result != 0 )
    {
      return result;
    }

    result = DTTools.compare( this.dstScreenDepth, that.dstScreenDepth );
    if ( result != 0 )
    {
      return result;
    }

    result = DTTools.compare( this.interfaceDefinitionOrder, that.interfaceDefinitionOrder );
    if ( result != 0 )
    {
      return -result;
    }

    result = DTTools.compare( this.eventDefinitionOrder, that.eventDefinitionOrder );
    if ( result != 0 )
    {
      return -result;
    }

    return 0;
  }

  public String toString()
  {
    return AEUtils.format( "{\nclassName: '{}',\neventName: '{}',\ncontextPath: '{}',\ncontextSelector: '{}',\ndestContextPath: '{}',\n---\ndstScreenDepth: %f,\ncontextQuality: %ld,\ninterfaceDefinitionOrder: %ld,\neventDefinitionOrder: %ld\n}",

        this.getClass().getSimpleName(),

        this.eventName,
        this.contextPath,
        this.contextSelector,
        this.dstContextPath,

        this.dstScreenDepth,
        this.contextQuality,
        this.interfaceDefinitionOrder,
        this.eventDefinitionOrder );
  }

}
