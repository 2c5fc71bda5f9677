package com.valletra.lib;

public final class R {
    public static final class layout {
        public static final int main_layout = 2130903118;
    }

    public static final class id {
        public static final int main = 2131099870;
    }
}
