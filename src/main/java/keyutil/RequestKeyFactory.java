package keyutil;

import core.SwanCore;

import pagecontext.PageContext;

import pageinfo.SwanPage;

import urlutil.UrlUtils;

/** Builds the raw prefetch request key: app id, version, page path and the launch's query. */
public class RequestKeyFactory {

    public static String createKey(SwanCore core, SwanPage page, PageContext pageContext) {
        return page.getAppId() + "@" + page.getVersion() + "/" + pageContext.getPagePath()
            + "?" + UrlUtils.extractQuery(core.getPageUrl());
    }
}
