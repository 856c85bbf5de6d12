/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.velvania.tamil.gayatrimantratamil;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.velvania.tamil.gayatrimantratamil.permission.C2D_MESSAGE";
  }
}
