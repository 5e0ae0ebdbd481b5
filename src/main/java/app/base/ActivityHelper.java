/*
 * ActivityHelper declares no fields or methods.
 */
package app.base;

public class ActivityHelper {
}
