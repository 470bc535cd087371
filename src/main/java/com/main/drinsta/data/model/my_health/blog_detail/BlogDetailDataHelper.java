/*
 * Holds one blog post's text, image, category and author fields, plus the like count and whether
 * the user liked the post. Only those last two values have setters, so they are the only ones that
 * can change after the post is loaded.
 */
package com.main.drinsta.data.model.my_health.blog_detail;

/**
 * A blog post with its author and how often it was thanked.
 */
public class BlogDetailDataHelper {

    private String DOCTORID;
    private String CATEGORYID;
    private String blogTitle;
    private String DOCTORNAME;
    private String speciality;
    private String blogDescription;
    /**
     * Text, not a number. Updating it after a like means parsing it, changing it and writing it
     * back as a string through setLikeCount.
     */
    private String likeCount;
    /**
     * An int flag, read through getIsUserLikeBlog and set through setmUserLike.
     */
    private int isUserLikeBlog;
    private String DOCTORSEX;
    private String DOCTORIMAGE;
    private String blogId;
    private String blogExcerpt;
    private String blogIMAGE;

    public String getDOCTORID() {
        return DOCTORID;
    }

    public String getCATEGORYID() {
        return CATEGORYID;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public String getDOCTORNAME() {
        return DOCTORNAME;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getBlogDescription() {
        return blogDescription;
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

    public String getDOCTORSEX() {
        return DOCTORSEX;
    }

    public String getDOCTORIMAGE() {
        return DOCTORIMAGE;
    }

    public String getBlogId() {
        return blogId;
    }

    public String getBlogExcerpt() {
        return blogExcerpt;
    }

    public String getBlogIMAGE() {
        return blogIMAGE;
    }

    public void setmUserLike(int isUserLikeBlog) {
        this.isUserLikeBlog = isUserLikeBlog;
    }

}
