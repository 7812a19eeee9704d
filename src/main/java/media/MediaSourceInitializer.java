/*
 * Has exactly the two methods of MediaSourceListener and adds none.
 */
package media;

public interface MediaSourceInitializer extends MediaSourceListener {
}
