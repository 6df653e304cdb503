package com.velrarex.wallet.business.tabassets.web;

/** Options of a web page opened in CommonWebActivityV3: the page code and whether links open outside. */
public class WebOptions {
    private int code;
    private boolean needOutside;

    public int getCode() {
        return code;
    }

    public void setNeedOutside(boolean needOutside) {
        this.needOutside = needOutside;
    }

    /**
     * build returns the builder's single instance. A later addCode on the same builder changes a
     * WebOptions already built.
     */
    public static class WebOptionsBuild {
        private final WebOptions options = new WebOptions();

        public WebOptionsBuild addCode(int code) {
            options.code = code;
            return this;
        }

        public WebOptions build() {
            return options;
        }
    }
}
