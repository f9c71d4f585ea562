/*
 * Holds one access point's colon-free MAC and unsigned signal-strength text.
 */
package com.uc.browser;

final class WifiEntry
{
  public String mac;
  public String signal;

  WifiEntry()
  {
  }
}
