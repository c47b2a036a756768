/*
 * Exposes the full names of two custom permissions as string constants for code that refers to
 * them.
 */
package co.tallato;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "co.tallato.torontotransitcommision.permission.C2D_MESSAGE";
    public static final java.lang.String MAPS_RECEIVE = "co.tallato.torontotransitcommision.permission.MAPS_RECEIVE";
  }
}
