/*
 * Declares no members; its constructor is empty and package-private.
 */
package unnamed;

public final class Utils
{
  Utils()
  {
  }
}
