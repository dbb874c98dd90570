/*
 * Task that ChartHolder posts after a granted permission; running it slides the share bar into
 * view.
 */
package graph;

final class GraphMainRevealRunnable implements Runnable {
    final ChartHolder fragment;

    GraphMainRevealRunnable(ChartHolder chartHolder) {
        this.fragment = chartHolder;
    }

    @Override
    public final void run() {
        this.fragment.showShareBar();
    }
}
