/*
 * Empty class with no fields or methods.
 */
package photopicker;

public class PlaceholderHolder {
}
