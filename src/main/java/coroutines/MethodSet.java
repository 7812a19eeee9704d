/*
 * Bundles three reflected Method handles, named resume, complete and frame, into one immutable
 * value.
 */
package coroutines;

import java.lang.reflect.Method;

public final class MethodSet {
    public final Method resumeMethod;
    public final Method completeMethod;
    public final Method frameMethod;

    public MethodSet(Method resumeMethod, Method completeMethod, Method frameMethod) {
        this.resumeMethod = resumeMethod;
        this.completeMethod = completeMethod;
        this.frameMethod = frameMethod;
    }
}
