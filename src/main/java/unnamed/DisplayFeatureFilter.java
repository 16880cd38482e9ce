/*
 * A shared predicate over sidecar display features. invoke casts its argument and returns isInvalid, so
 * a non-SidecarDisplayFeature argument throws ClassCastException; a zero-width feature of type 1
 * gives true.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DisplayFeatureFilter extends Lambda<Object> implements Function1<Object, Object> {
   public static final DisplayFeatureFilter INSTANCE = new DisplayFeatureFilter(1);

   // True for features that are not of type 1 or whose bounds have no width or height.
   public final Boolean isInvalid(SidecarDisplayFeature feature) {
      return feature.getType() != 1 || feature.getRect().width() == 0 || feature.getRect().height() == 0;
   }

   @Override
   public final Object invoke(Object o) {
      return isInvalid((SidecarDisplayFeature) o);
   }

   public DisplayFeatureFilter(int arity) {
      super(arity);
   }
}
