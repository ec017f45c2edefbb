/**
 * Holds a signed fixed-point number in a public long whose low 16 bits are the fraction, so 1.0 is
 * stored as 65536 and 2.5 as 163840. The methods reset, assign, setInt and add change value in
 * place, while negate and the static helpers return a new object and leave their operands
 * unchanged.
 */
public final class FixedPoint {

    private static final int FP_SHIFT_SIZE = 16; // number of fractional bits

    public long value;


    public FixedPoint(){
        this.value = 0;
    }

    public FixedPoint(long value){
        this.value = value << FP_SHIFT_SIZE;
    }

    public static int toInt(FixedPoint fp){
        // The arithmetic shift floors rather than truncates, so 2.5 (163840) gives 2 but -1.5
        // (-98304) gives -2.
        return (int) (fp.value >> FP_SHIFT_SIZE);
    }

    public final void reset() {
        value = 0;
    }

    public final void assign(FixedPoint o) {
        value = o.value;
    }

    public final void setInt( int o ){
        value = (long) o << FP_SHIFT_SIZE;
    }

    public final void add(FixedPoint o) {
        value += o.value;
    }

    //or multiply by -1
    public final FixedPoint negate(){
        FixedPoint negated = new FixedPoint();
        negated.value = -value;

        return negated;
    }

    public static FixedPoint sum(FixedPoint a, FixedPoint b){
        FixedPoint sum = new FixedPoint();
        sum.value = a.value + b.value;

        return sum;
    }

    public static FixedPoint addInt(int a, FixedPoint b){
        FixedPoint sum = new FixedPoint();
        sum.value = ((long) a << FP_SHIFT_SIZE) + b.value;

        return sum;
    }

    public static FixedPoint multiplyInt(int a, FixedPoint b){
        FixedPoint product = new FixedPoint();
        // Only b carries the 16-bit scale, so the raw product needs no shift back; a is widened to
        // long before multiplying.
        product.value = a * b.value;

        return product;
    }

    public static FixedPoint divide(FixedPoint a, int b){
        FixedPoint result = new FixedPoint();
        // Dividing the raw value by a plain int keeps the scale and truncates toward zero; b of
        // zero throws ArithmeticException.
        result.value = a.value / b;

        return result;
    }

    public static FixedPoint shiftLeft(FixedPoint a, int b){
        FixedPoint result = new FixedPoint();
        result.value = a.value << b;

        return result;
    }

    public final boolean equalsInt(int value) {
        return (this.value == (long) value<<FP_SHIFT_SIZE);
    }

    public final boolean notEqualsInt(int value) {
        return (this.value != (long) value<<FP_SHIFT_SIZE);
    }

    public final boolean greaterThanInt(int value) {
        return (this.value > (long) value<<FP_SHIFT_SIZE);
    }

    public final boolean lessThanInt(int value) {
        // Compares the floored integer part instead of shifting the bound; for an integer bound
        // this gives the same answer as the other comparisons.
        return (this.value>>FP_SHIFT_SIZE < value);
    }

    public final boolean greaterOrEqualInt(int value) {
        return (this.value >= (long) value<<FP_SHIFT_SIZE);
    }

    public final boolean lessOrEqualInt(int value) {
        return (this.value <= (long) value<<FP_SHIFT_SIZE);
    }
}
