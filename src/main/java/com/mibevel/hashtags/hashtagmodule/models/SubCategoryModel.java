/*
 * Plain mutable holder for one subcategory: its name, icon, a single hash tag string and a list of
 * hash tags, each set and read through matching getters and setters.
 */
package com.mibevel.hashtags.hashtagmodule.models;

import java.util.ArrayList;

public class SubCategoryModel {
    private  String subCatName;
    private  String subCatIcon;
    private String hashTag;
    /**
     * Stays null until setHashTagList is called; the getter returns this same list object, so a
     * caller that changes it changes this model.
     */
    private ArrayList<String> hashTagList;

    @Override
    public String toString() {
        return "SubCategoryModel{" +
                "subCatName='" + subCatName + '\'' +
                ", subCatIcon='" + subCatIcon + '\'' +
                ", hashTag='" + hashTag + '\'' +
                ", hashTagList=" + hashTagList +
                '}';
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public String getSubCatIcon() {
        return subCatIcon;
    }

    public void setSubCatIcon(String subCatIcon) {
        this.subCatIcon = subCatIcon;
    }

    public ArrayList<String> getHashTagList() {
        return hashTagList;
    }

    public void setHashTagList(ArrayList<String> hashTagList) {
        this.hashTagList = hashTagList;
    }
}
