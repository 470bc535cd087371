/*
 * Holds one feed entry: the post's id, title, excerpt and image, its author and category, its like
 * count, and whether the user liked it. As in BlogDetailDataHelper, only the like count and the
 * like flag have setters, so an entry can reflect a like without reloading the list.
 */
package com.main.drinsta.data.model.my_health.blog_list;

/**
 * A blog post as the feed lists it.
 */
public class BlogListDataHelper {

    private String blogId;
    private String blogTitle;
    private String blogExcerpt;
    private String blogIMAGE;
    private String DOCTORID;
    private String DOCTORNAME;
    private String DOCTORSEX;
    private String DOCTORIMAGE;
    private String speciality;
    private String CATEGORYID;
    /**
     * Stored as text, so changes to the count go through setLikeCount as a string.
     */
    private String likeCount;
    private int isUserLikeBlog;

    public String getBlogId() {
        return blogId;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public String getBlogExcerpt() {
        return blogExcerpt;
    }

    public String getBlogIMAGE() {
        return blogIMAGE;
    }

    public String getDOCTORID() {
        return DOCTORID;
    }

    public String getDOCTORNAME() {
        return DOCTORNAME;
    }

    public String getDOCTORSEX() {
        return DOCTORSEX;
    }

    public String getDOCTORIMAGE() {
        return DOCTORIMAGE;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getCATEGORYID() {
        return CATEGORYID;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsUserLikeBlog() {
        return isUserLikeBlog;
    }

    /**
     * Sets the isUserLikeBlog flag that getIsUserLikeBlog returns.
     */
    public void setmUserLike(int isUserLikeBlog) {
        this.isUserLikeBlog = isUserLikeBlog;
    }

}
