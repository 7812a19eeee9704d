/*
 * An empty class with no state of its own.
 */
package state;

public class SavedStateHolder {
}
