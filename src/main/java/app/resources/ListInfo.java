/*
 * Holds a count next to parallel arrays of names and ids, with no check that their lengths match.
 */
package app.resources;

public class ListInfo {

    public int count;
    public String[] names;
    public int[] ids;
}
