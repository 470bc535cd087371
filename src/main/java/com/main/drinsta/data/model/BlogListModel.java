package com.main.drinsta.data.model;

import com.main.drinsta.data.model.my_health.blog_list.BlogListDataHelper;
import java.util.List;

/**
 * A row of the health feed: a blog (1), a curated list of blogs (2) or health tips (3).
 */
public class BlogListModel {

    /**
     * With no constructor or setters, each field stays 0 or null unless filled by reflection;
     * check uiType before reading a list.
     */
    private int uiType;
    private BlogListDataHelper blogListDataHelper;
    private List<BlogListDataHelper> blogCuratedListDataHelper;
    private List<String> blogTipsDataHelper;

    public int getUiType() {
        return uiType;
    }

    public BlogListDataHelper getBlogListDataHelper() {
        return blogListDataHelper;
    }

    public List<BlogListDataHelper> getBlogCuratedListDataHelper() {
        return blogCuratedListDataHelper;
    }

    public List<String> getBlogTipsDataHelper() {
        return blogTipsDataHelper;
    }

}
