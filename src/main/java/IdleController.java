/**
 * Drives a repeating wait, ramp-up, hold and ramp-down cycle, one step per update call, exposed
 * through currentOffset and the direction sign. After 20 to 50 waiting calls it picks direction -1
 * or 1 and a target from the short or long range. The offset then climbs by 4/10 per call, holds
 * for pauseMin..pauseMax calls and falls by 1/10 per call. Then everything is zeroed and waiting
 * starts again. reset sets phase -1, which matches no case, so update then does nothing.
 */
public final class IdleController {
    private LevelScreen world = null;

    // -1 = stopped, 0 = waiting, 1 = ramping up, 2 = holding, 3 = ramping down
    private int phase = -1;
    private int phaseTimer = 0;

    private long targetOffset = 0L;
    private long offset = 0L;

    public int direction = 0;

    private int minDelay = 20, maxDelay = 50;
    private long shortMin = FixedMath.toFixed(2),
            shortMax = FixedMath.toFixed(3);
    private long longMin = FixedMath.toFixed(4),
            longMax = FixedMath.toFixed(5);
    public int pauseMin = 0, pauseMax = 0;
    public int chanceShortLow = 0, chanceShortHigh = 0, chanceLongLow = 0,
            chanceLongHigh = 0;

    public IdleController(LevelScreen levelScreen) {
        world = levelScreen;

        phaseTimer = RandomUtil.randomInt(minDelay, maxDelay);

        phase = 0;
    }

    public void update() {
        switch (phase) {
            case 0:

                if (phaseTimer-- != 0) {
                    break;
                }

                direction = (RandomUtil.randomInt(0, 1) == 0) ? -1 : 1;

                int roll;

                // The chance windows are public and start at 0, so they need setting before the
                // first roll. If neither window covers the roll, targetOffset keeps its value (0
                // after a full cycle); if both do, the long range wins.
                if (
                        (roll = RandomUtil.randomInt(1, 100)) >= chanceShortLow && roll <= chanceShortHigh) {
                    targetOffset = RandomUtil.randomLong(shortMin, shortMax);
                }

                if (roll >= chanceLongLow && roll <= chanceLongHigh) {
                    targetOffset = RandomUtil.randomLong(longMin, longMax);
                }

                phase = 1;

                return;

            case 1:

                if (offset < targetOffset) {
                    offset += FixedMath.fixedDivide(4L, 10L);

                    break;
                }

                offset = targetOffset;

                phaseTimer = RandomUtil.randomInt(pauseMin, pauseMax);

                phase = 2;

                return;

            case 2:

                if (phaseTimer-- != 0) {
                    break;
                }

                phase = 3;

                return;

            case 3:

                if (offset > 0L) {
                    offset -= FixedMath.fixedDivide(1L, 10L);

                    break;
                }

                direction = 0;
                targetOffset = 0L;
                offset = 0L;

                phaseTimer = RandomUtil.randomInt(minDelay, maxDelay);

                phase = 0;
        }
    }

    public int currentOffset() {
        return FixedMath.toInt(offset);
    }

    public void reset() {
        targetOffset = 0L;
        offset = 0L;

        direction = 0;

        phase = -1;
    }
}
