package unnamed;

public final class CompositeInterpolator implements ScrollDelegate {
    public final ScrollController curve;
    public final ScrollScopeHolder source;

    public CompositeInterpolator(ScrollController curve, ScrollScopeHolder source) {
        this.curve = curve;
        this.source = source;
    }

    @Override
    public final float interpolate(float amount) {
        ScrollController controller = this.curve;
        // amount goes through toOffset then reverseOffset, and the scrolled result goes back
        // through toAmount and reverseAmount, so the return value is in amount's units.
        long delta = controller.reverseOffset(controller.toOffset(amount));
        ScrollController target = this.source.controller;
        // Set before either branch, so the overscroll handler reads source 2, and performScroll is
        // given 2 as well.
        target.scrollSource = 2;
        OverscrollHandler overscroll = target.overscroll;
        // Route through the overscroll handler only when the state can still scroll
        return controller.reverseAmount(controller.toAmount(overscroll != null && (target.scrollState.canScrollForward() || target.scrollState.canScrollBackward())
                ? overscroll.applyToScroll(delta, target.scrollSource, target.scrollAction)
                : ScrollController.performScroll(target, target.outerScope, delta, 2)));
    }
}
