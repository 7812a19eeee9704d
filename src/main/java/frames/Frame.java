package frames;

/** One keyframe of an animation track. */
public class Frame {
}
