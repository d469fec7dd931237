package com.amap.api.map3d;

/**
 * Stand-in for the R class of the AMap 3D map SDK, for the names the training window reads its
 * colours through. Each name hands on to one of the app's own colour resources.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int O105492_93 = com.obrelio.fitness.R.color.float_panel_border;
        public static final int O105492_95 = com.obrelio.fitness.R.color.float_pill_bg;
        public static final int O105492_99 = com.obrelio.fitness.R.color.float_stat_label_light;
        public static final int O105492_100 = com.obrelio.fitness.R.color.float_stat_label_dark;
        public static final int O105492_101 = com.obrelio.fitness.R.color.float_panel_glass;
        public static final int O105492_106 = com.obrelio.fitness.R.color.float_stat_value_dark;
        public static final int O105492_220 = com.obrelio.fitness.R.color.float_stat_value_light;
        public static final int O105492_221 = com.obrelio.fitness.R.color.float_check_gradient_end;
    }
}
