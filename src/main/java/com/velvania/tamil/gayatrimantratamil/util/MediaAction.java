/*
 * Lists media player commands, each holding a label that toString wraps, so PLAY prints
 * MediaAction{action='Play'}.
 */
package com.velvania.tamil.gayatrimantratamil.util;

public enum MediaAction {
   LOAD("Load"),
   PLAY("Play"),
   PAUSE("Pause"),
   FORWARD("Forward"),
   REWIND("Rewind");

   private String action;

   MediaAction(String action) {
      this.action = action;
   }

   @Override
   public String toString() {
      return "MediaAction{" +
            "action='" + action +
            '\'' +
            '}';
   }
}
