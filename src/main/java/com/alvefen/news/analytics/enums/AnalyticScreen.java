/*
 * Public mutable record of a screen's primary category, page name and formatted page url, which
 * the constructor sets together.
 */
package com.alvefen.news.analytics.enums;

public class AnalyticScreen {
    public String primaryCategory;
    public String pageName;
    public String formattedPageUrl;

    public AnalyticScreen(String primaryCategory, String pageName, String formattedPageUrl) {
        this.primaryCategory = primaryCategory;
        this.pageName = pageName;
        this.formattedPageUrl = formattedPageUrl;
    }
}
