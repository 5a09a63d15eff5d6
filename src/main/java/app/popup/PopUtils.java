/*
 * Declares an empty class with no fields or methods.
 */
package app.popup;

public class PopUtils {
}
