/*
 * The constructor wraps the given FrameLoader in a new State. State stores it as a plain Object,
 * so readers must cast it back.
 */
package gif;

/** An animated GIF drawable; its state holds the frame loader. */
public class AnimatedDrawable {
    public final State state;

    public AnimatedDrawable(FrameLoader frameLoader) {
        state = new State(frameLoader);
    }

    public static final class State {
        public final Object frameLoader;

        State(Object frameLoader) {
            this.frameLoader = frameLoader;
        }
    }
}
