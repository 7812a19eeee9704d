/*
 * One frame in a chain that is walked through getCallerFrame, each frame able to report a
 * StackTraceElement.
 */
package coroutines;

public interface StackFrame {
    StackFrame getCallerFrame();

    StackTraceElement getStackTraceElement();
}
