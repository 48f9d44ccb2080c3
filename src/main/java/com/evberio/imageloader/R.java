package com.evberio.imageloader;

public final class R {
    public static final class id {
        /** view中间设置的参数 防止 ViewTarget.setTag冲突 */
        public static final int image_loader = 2131492881;
    }
    public static final class string {
        public static final int app_name=0x7f060047;
    }
}
