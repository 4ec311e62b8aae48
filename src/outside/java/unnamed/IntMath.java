package unnamed;

import java.math.RoundingMode;

public abstract class IntMath
{
    public static int checkedAdd(int a, int b) {
        // A long sum cannot overflow, so a value that changes when narrowed means the int sum
        // overflowed. MAX_VALUE + 1 is 2147483648, narrows to -2147483648, and throws.
        long checkedSum = (long) a + b;
        int result = (int) checkedSum;

        if (result != checkedSum) {
            throw new ArithmeticException(StringSupport.formatPair(a, b, "overflow: checkedAdd(", ", ", ")"));
        }
        return result;
    }

    /**
     * Multiply, rotate left by 15, multiply again, all wrapping at 32 bits.
     */
    public static int mixHash(int hashCode) {
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }

    public static int divide(int p, int q) {
        // The mode is fixed to CEILING, rounding toward positive infinity: 7 / 2 gives 4 and -7 /
        // 2 gives -3.
        RoundingMode mode = RoundingMode.CEILING;
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div; // equal to p % q

        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistent with RoundingMode.DOWN. We just have to
         * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
         * p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
                MathChecks.checkRoundingUnnecessary(rem == 0);
                // fall through
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    increment = mode == RoundingMode.HALF_UP
                            | (mode == RoundingMode.HALF_EVEN & (div & 1) != 0);
                } else {
                    increment = cmpRemToHalfDivisor > 0; // closer to the UP value
                }
                break;
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    public static int ceilingLog2(int x) {
        // The mode is fixed to UNNECESSARY, so only powers of two pass and the result is the exact
        // exponent: 8 gives 3, and 6 is rejected.
        RoundingMode mode = RoundingMode.UNNECESSARY;
        if (x > 0) {
            switch (mode) {
                case UNNECESSARY:
                    // x has to be a power of two
                    MathChecks.checkRoundingUnnecessary(x > 0 & (x & (x - 1)) == 0);
                    break;
                case DOWN:
                case FLOOR:
                    break;
                case UP:
                case CEILING:
                    return 32 - Integer.numberOfLeadingZeros(x - 1);
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN:
                    int leadingZeros = Integer.numberOfLeadingZeros(x);
                    // -1257966797 is 0xB504F333, the leading bits of sqrt(2)
                    return 31 - leadingZeros + (~~((-1257966797 >>> leadingZeros) - x) >>> 31);
                default:
                    throw new AssertionError();
            }
            return 31 - Integer.numberOfLeadingZeros(x);
        }
        // Reached for x <= 0; the return runs only if raise returns normally.
        ArgumentErrors.raise(StringSupport.formatValue(x, "x (", ") must be > 0"));
        return 0;
    }
}
