package app.core.common;

/**
 * Touch guarding: a view that takes part says, through Guard, whether its touches are to be
 * guarded.
 */
public class TouchGuard {

    public interface Guard {
        boolean isGuarded();
    }
}
