/*
 * Implementations give the current Frame and, for a progress value, whether it changed or is
 * cached.
 */
package timeline;

import frames.Frame;

/** The keyframes of an animated value, read by progress from getStart to getEnd. */
public interface Track {
    boolean isEmpty();

    boolean hasChangedAt(float value);

    Frame currentFrame();

    float getStart();

    float getEnd();

    boolean isCachedAt(float value);
}
