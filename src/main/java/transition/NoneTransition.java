/*
 * Shows a request's result at once with no animation: success and error drawables go straight to
 * the target, and it returns Unit without suspending or using the continuation.
 */
package transition;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.target.ImageViewTarget;

import coroutineimpl.ContinuationBase;
import kotlin.Unit;

public final class NoneTransition implements Transition {

   /**
    * Holds no state, so one shared instance serves every request.
    */
   public static final NoneTransition INSTANCE = new NoneTransition();

   @Override
   public final Object transition(ImageViewTarget target, ImageResult result, ContinuationBase continuation) {
      if(result instanceof SuccessResult) {
         target.onSuccess(((SuccessResult)result).getDrawable());
      } else if(result instanceof ErrorResult) {
         // An error result may carry a drawable to show; any other result type sets nothing on the
         // target.
         target.onError(((ErrorResult)result).getDrawable());
      }

      return Unit.INSTANCE;
   }

   @Override
   public final String toString() {
      return "coil.transition.NoneTransition";
   }
}
