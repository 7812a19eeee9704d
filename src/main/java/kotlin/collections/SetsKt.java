package kotlin.collections;

import model.Element;

import java.util.Set;

/**
 * Static shortcuts to the set minus, plus and setOf helpers. Note that c takes the element first
 * and the receiver second.
 */
public final class SetsKt extends SetsKt___SetsKt {
   private SetsKt() {
   }

   public static Set a(Set $receiver, Element element) {
      return SetsKt___SetsKt.minus($receiver, element);
   }

   public static Set b(Set $receiver, Set elements) {
      return SetsKt___SetsKt.minus($receiver, elements);
   }

   public static Set c(Class element, Set $receiver) {
      return SetsKt___SetsKt.plus($receiver, element);
   }

   public static Set d(Set $receiver, Set elements) {
      return SetsKt___SetsKt.plus($receiver, elements);
   }

   public static Set e(String element) {
      return SetsKt__SetsJVMKt.setOf(element);
   }
}
