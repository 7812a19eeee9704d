package transition;

import A0.f;
import A0.l_2;
import A0.q_2;

import coil.target.ImageViewTarget;

import coroutineimpl.ContinuationBase;
import kotlin.Unit;

/**
 * Puts the result into the target at once, with no animation, and does not use the continuation.
 */
public final class NoneTransition implements Transition {

   public static final NoneTransition INSTANCE = new NoneTransition();

   @Override
   public final Object transition(ImageViewTarget target, l_2 result, ContinuationBase continuation) {
      if(result instanceof q_2) {
         target.onSuccess(((q_2)result).a);
      } else if(result instanceof f) {
         target.onError(((f)result).a);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final String toString() {
      return "coil.transition.NoneTransition";
   }
}
