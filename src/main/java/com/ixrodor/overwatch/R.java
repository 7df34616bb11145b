package com.ixrodor.overwatch;

public final class R {
    private R() {}

    public static final class attr {
        public static final int hive_animDuration = 2130837726;
        public static final int hive_color = 2130837727;
        public static final int hive_cornerRadius = 2130837728;
        public static final int hive_maxAlpha = 2130837729;
        public static final int hive_rainbow = 2130837730;
        public static final int hive_shrink = 2130837731;
        private attr() {}
    }

    public static final class string {
        public static final int app_name = 2131558439;
        private string() {}
    }

    public static final class styleable {
        public static final int[] HiveProgressView = { 2130837726, 2130837727, 2130837728, 2130837729, 2130837730, 2130837731 };
        public static final int HiveProgressView_hive_animDuration = 0;
        public static final int HiveProgressView_hive_color = 1;
        public static final int HiveProgressView_hive_cornerRadius = 2;
        public static final int HiveProgressView_hive_maxAlpha = 3;
        public static final int HiveProgressView_hive_rainbow = 4;
        public static final int HiveProgressView_hive_shrink = 5;
        private styleable() {}
    }
}
