/*
 * Table indexed by RegistState ordinal that gives 1 to 4 for four states and 0 for all others.
 * Each entry is set in its own try, so a NoSuchFieldError leaves only that entry at 0.
 */
package com.uc.browser.facebook.notification;

final class NotifStateMapping {
   static final int[] stateMap = new int[RegistState.values().length];

   static {
      try {
         stateMap[RegistState.StateRegisting.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         stateMap[RegistState.StateNotifDisabled.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         stateMap[RegistState.StateIncognitoOn.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         stateMap[RegistState.StateRegistable.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
         ;
      }

   }
}
