package transition;

import A0.l_2;

import coil.target.ImageViewTarget;
import coroutineimpl.ContinuationBase;

public interface Transition {
    public Object transition(ImageViewTarget target, l_2 result, ContinuationBase continuation);
}
