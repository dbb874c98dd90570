package in.srain.cube.views.gridViewWithHeaderAndFooter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
