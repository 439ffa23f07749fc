/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package in.brabeno.yooapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="in.brabeno.yooapp.permission.C2D_MESSAGE";
  }
}
