/*
 * Chooses which repository lists a call covers; All means both, Null neither.
 */
package app.cache;

public enum AnimalCategory {
    Butterfly,
    Animal,
    All,
    Null
}
