/*
 * Wraps the response's DATA list of BlogDetailDataHelper posts.
 */
package com.main.drinsta.data.model.my_health.blog_detail;

import java.util.List;

public class ResponseBlogDetail {

    private List<BlogDetailDataHelper> DATA;

    public List<BlogDetailDataHelper> getDATA() {
        return DATA;
    }

}
