/**
 * Fixed-point arithmetic on longs with 16 fraction bits, so 1.0 is 65536. sinFixed and cosFixed
 * take angles in fixed-point degrees, reduce them to an angle inside one quadrant plus a sign, and
 * hand that to fixedSinCos. fixedSinCos runs a shift-and-add rotation loop over the constant
 * table. fixedSqrt builds its Newton iteration on fixedRatio.
 */
public final class FixedMath {

    // Fixed math constants
    private static final long[] sinTable
            = {
                2949120L, 1740967L, 919879L, 466945L, 234379L, 117304L, 58666L,
                29335L, 14668L, 7334L, 3667L, 1833L, 917L, 458L, 229L,
                115L, 57L, 29L, 14L, 7L, 4L};
    /**
     * sinFixed passes 0 and cosFixed passes 1. fixedSinCos returns sin only for index 0 and cos
     * for any other value.
     */
    private static int sinIndex = 0;
    private static int cosIndex = 1;

    // Fixed math functions
    private static final long fixedSinCos(long angle, int index) {
        // Starts from a preset cos and zero sin. Each of the 21 steps rotates toward whichever
        // side shrinks the remaining angle in delta, using the next table entry.
        long cos = 39797L;
        long sin = 0L;
        long delta = angle;
        for (int count = 1; count < 22; count++) {
            // The subtraction binds tighter than the shift, so step n shifts by n-1 bits: the
            // first step uses the full values and each later step halves them.
            long cosStep = cos >> count - 1;
            long sinStep = sin >> count - 1;
            if (delta >= 0) {
                cos -= sinStep;
                sin += cosStep;
                delta -= sinTable[count - 1];
            } else {
                cos += sinStep;
                sin -= cosStep;
                delta += sinTable[count - 1];
            }
        }
        // Results within 6 units of zero (about 0.0001) snap to exactly 0, so quadrant edges give
        // clean zeros.
        if (Math.abs(cos) < 7) {
            cos = 0;
        }
        if (Math.abs(sin) < 7) {
            sin = 0;
        }
        return (index == 0)
                ? sin
                : cos;
    }

    public static final long toFixed(long value) {
        return (value << 16);
    }

    /**
     * Rounds up any positive remainder. For example, 1/3 gives 65536/3 = 21845 remainder 1, which
     * becomes 21846. A zero divisor or dividend returns 0.
     */
    public static final long fixedDivide(long value, long value2) {
        if ((value2 == 0) || (value == 0)) {
            return 0L;
        }
        return (value2 == 1)
                ? (value << 16)
                : ((value << 16) / value2)
                + (((value << 16) % value2 > 0)
                ? 1
                : 0);
    }

    /**
     * The arithmetic shift floors, so -1.5 (-98304) becomes -2, not -1.
     */
    public static final int toInt(long value) {
        return (int) (value >> 16);
    }

    public static final long fractionBits(long value) {
        return (value & 0xFFFFL);
    }

    public static final long fixedMultiply(long value, long value2) {
        return (((value * value2) >> 16));
    }

    /**
     * Truncates toward zero, unlike fixedDivide, and does no zero check on the divisor.
     */
    public static final long fixedRatio(long value, long value2) {
        return (long) ((value << 16) / value2);
    }

    public static final long sinFixed(long angle) {
        // For 200 degrees, the angle divided by 90 gives 145635. Its integer part is 2, and the
        // fraction 14563 times 90 gives temp 1310670, about 20 degrees. So the result is minus sin
        // of 20.
        long table_angle = fixedRatio(angle, 90L << 16);
        long rest = table_angle & 0x7FFFFFFFFFFF0000L;
        long frac = fractionBits(table_angle);
        long temp = fixedMultiply(frac, 90L << 16);
        long i_sign = rest >> 16;
        if (i_sign >= 4) {
            // Reduces the quadrant index modulo 4 by removing a multiple of 4, so 5 becomes 1.
            i_sign = i_sign - ((i_sign >> 2) << 2);
        }
        long zeroSide = 0L;
        long value;
        long multiplier;
        // Quadrants 1 and 3 mirror the angle about 90 degrees, and quadrants 2 and 3 flip the
        // sign.
        if (i_sign == 0) {
            value = temp;
            multiplier = 1;
        } else if (i_sign == 1) {
            value = (90L << 16) - temp;
            multiplier = 1;
        } else if (i_sign == 2) {
            value = temp;
            multiplier = -1;
        } else {
            value = (90L << 16) - temp;
            multiplier = -1;
        }
        return multiplier * fixedSinCos(value, sinIndex);
    }

    public static final long cosFixed(long angle) {
        long table_angle = fixedRatio(angle, 90L << 16);
        long rest = table_angle & 0x7FFFFFFFFFFF0000L;
        long frac = fractionBits(table_angle);
        long temp = fixedMultiply(frac, 90L << 16);
        long i_sign = rest >> 16;
        if (i_sign >= 4) {
            i_sign = i_sign - ((i_sign >> 2) << 2);
        }
        int zeroSide = 0;
        long value;
        int multiplier;
        // The cos sign is positive in quadrants 0 and 3 and negative in quadrants 1 and 2. The
        // mirroring is the same as in sinFixed.
        if (i_sign == 0) {
            value = temp;
            multiplier = 1;
        } else if (i_sign == 1) {
            value = (90L << 16) - temp;
            multiplier = -1;
        } else if (i_sign == 2) {
            value = temp;
            multiplier = -1;
        } else {
            value = (90L << 16) - temp;
            multiplier = 1;
        }
        return multiplier * fixedSinCos(value, cosIndex);
    }

    public static final long fixedSqrt(long value) {
        long temp = value;
        long result = value;

        // Zero or negative input returns 0 before any division by the estimate.
        if (value <= 0) {
            return 0;
        }

        // Newton iteration until the estimate stops decreasing.
        do {
            temp = result;
            // Each step sets the estimate to (value/r + r)/2. For 4.0 it goes 4.0, 2.5, about
            // 2.05, and so on toward 2.0 (131072). It returns the last estimate before the
            // sequence stops decreasing.
            result = fixedRatio(fixedRatio(value, result) + result, toFixed(2));
        } while (temp > result);

        return temp;

    }

}
