/*
 * Orders strings by String.compareTo, so comparison is case-sensitive and lexicographic.
 */
package app.cache;

import java.util.Comparator;

final class NameComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
