package dev.calnotia.chelaile.kpi.anchor;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** The anchors of the feed opened from a line page and of the feed tab. */
public final class AnchorParamHolder {

    /** Where a feed was opened: its page type and parameters. */
    public static final class Anchor {
        private final String pageType;
        private final OptionalParam params = new OptionalParam();

        Anchor(String pageType) {
            this.pageType = pageType;
        }

        public String getPageType() {
            return pageType;
        }

        public OptionalParam getParams() {
            return params;
        }
    }

    private static final AnchorParamHolder INSTANCE = new AnchorParamHolder();

    private final Anchor lineAnchor = new Anchor("line_feed");
    private final Anchor feedAnchor = new Anchor("feed");

    private AnchorParamHolder() {
    }

    public static AnchorParamHolder getInstance() {
        return INSTANCE;
    }

    public Anchor getLineAnchor() {
        return lineAnchor;
    }

    public Anchor getFeedAnchor() {
        return feedAnchor;
    }
}
