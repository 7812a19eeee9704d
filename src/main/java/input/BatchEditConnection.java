/*
 * An edit group opens with beginBatchEdit and closes with endBatchEdit, and each returns a
 * boolean.
 */
package input;

/** An input connection whose edits between begin and end reach the input method as one change. */
public interface BatchEditConnection {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
