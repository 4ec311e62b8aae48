/*
 * Immutable value pairing a fallback Quality with an int fallback rule, equal when both fields are
 * equal. DEFAULT holds Quality.DEFAULT and rule 0.
 */
package unnamed;

public final class RuleStrategy {
   public static final RuleStrategy DEFAULT = new RuleStrategy(Quality.DEFAULT, 0);
   public final Quality fallbackQuality;
   public final int fallbackRule;

   public RuleStrategy(Quality fallbackQuality, int fallbackRule) {
      // A null fallbackQuality is rejected with a NullPointerException.
      if (fallbackQuality == null) {
         throw new NullPointerException("Null fallbackQuality");
      }
      this.fallbackQuality = fallbackQuality;
      this.fallbackRule = fallbackRule;
   }

   @Override
   public final boolean equals(Object o) {
      if (o != this) {
         if (o instanceof RuleStrategy) {
            RuleStrategy other = (RuleStrategy) o;
            if (fallbackQuality.equals(other.fallbackQuality) && fallbackRule == other.fallbackRule) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Only the two fields compared by equals feed the hash, so equal instances give equal
      // hashes. The multiplication may overflow and wrap, which does no harm to a hash.
      int hash = (fallbackQuality.hashCode() ^ 0xf4243) * 1000003;
      return fallbackRule ^ hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("RuleStrategy{fallbackQuality=").append(fallbackQuality).append(", fallbackRule=");
      return StringHelper.appendAndFinish(fallbackRule, "}", builder);
   }
}
