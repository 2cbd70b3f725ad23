/*
 * Holds app-wide static state: the category endpoint built from a base address, the selected
 * category's name and icon, and shared category and subcategory lists that start empty.
 */
package com.mibevel.hashtags.hashtagmodule.extras;

import com.mibevel.hashtags.hashtagmodule.models.CategoryModel;
import com.mibevel.hashtags.hashtagmodule.models.SubCategoryModel;

import java.util.ArrayList;

public class Constants {
    private  static final String MAIN_URL=" http://api.hashtags.example/";
    public static final String CATEGORY_URL=MAIN_URL+"get-hashtag-data-eng";



    public static String SELECTED_CATEGORY_NAME;
    public static String SELECTED_CATEGORY_ICON;
    public static ArrayList<CategoryModel> CATEGORY_LIST=new ArrayList<>();
    public static ArrayList<SubCategoryModel> SUB_CATEGORY_LIST=new ArrayList<>();
}
