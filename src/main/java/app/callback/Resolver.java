/*
 * Lets callers pass a Computation to be resolved into an Object result.
 */
package app.callback;

public interface Resolver {
    Object resolve(Computation computation);

    interface Computation {
        Object execute();
    }
}
