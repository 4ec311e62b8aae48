/*
 * Sums the width of each text piece passed to processText, measured with the owner's current
 * paint: pieces measuring 10 and 15 leave width at 25.
 */
package unnamed;

public final class WidthAccumulator extends TextMeasureBase {
    public final TextRenderer owner;
    public float width = 0.0f;

    public WidthAccumulator(TextRenderer owner) {
        this.owner = owner;
    }

    @Override // unnamed.TextMeasureBase
    public final void processText(String text) {
        this.width = ((RenderState) this.owner.state).paint.measureText(text) + this.width;
    }
}
