/*
 * Static random helpers over one shared Random; seed() must run before either range method, since
 * the generator starts as null.
 */
import java.util.Random;

public final class RandomUtil {
    private static Random random = null;

    public static void seed() {
        random = new Random(System
                .currentTimeMillis());
    }

    // Inclusive range; the bounds may be given in either order
    public static int randomInt(int from, int to) {
        if (from == to)
            return from;
        if (from < to) {
            // Math.abs of the remainder keeps the offset in 0..(to - from), e.g. 1..100 gives 1
            // plus 0..99.
            return from + Math.abs(random.nextInt() % (to - from + 1));
        }
        return to + Math.abs(random.nextInt() % (from - to + 1));
    }

    public static long randomLong(long from, long to) {
        if (from == to)
            return from;
        if (from < to) {
            return from + Math.abs(random.nextLong() % (to - from + 1L));
        }
        return to + Math.abs(random.nextLong() % (from - to + 1L));
    }
}
