/*
 * Contract for showing an image request's result on an ImageViewTarget, with a continuation for
 * implementations that suspend.
 */
package transition;

import coil.request.ImageResult;
import coil.target.ImageViewTarget;
import coroutineimpl.ContinuationBase;

public interface Transition {
    public Object transition(ImageViewTarget target, ImageResult result, ContinuationBase continuation);
}
