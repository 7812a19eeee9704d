package transition;

import A0.l_2;

import coil.target.ImageViewTarget;

public interface Transition {
    public Object transition(ImageViewTarget target, l_2 result, C4.c_2 continuation);
}
