/*
 * Holds one um item; toString renders it as Removed[item].
 */
package unnamed;

public final class RemovedItem {
   public final um item;

   public RemovedItem(um item) {
      this.item = item;
   }

   @Override
   public final String toString() {
      return "Removed[" + this.item + "]";
   }
}
