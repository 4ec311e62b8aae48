/*
 * A viewport transformation whose transform ignores the context and map, and applies
 * TransformUtils to the bounds with the given config.
 */
package unnamed;

public final class ViewportTransformation extends BaseViewportTransformation {
	public static final ViewportTransformation DEFAULT = new ViewportTransformation(0, 0, 3);

	@Override
	public final void transform(ViewportContext ctx, MapHolder map, Bounds bounds, Config config) {
		TransformUtils.apply(bounds, config);
	}

	public ViewportTransformation(int first, int second, int third) {
		super(first, second, third);
	}
}
