/*
 * Process-wide mutable flags and the start timestamp, all held in static fields.
 */
package app.core;

public class AppState {
  public static boolean initialized;
  public static long startTimeMillis;
  public static boolean debugFlag;
}
