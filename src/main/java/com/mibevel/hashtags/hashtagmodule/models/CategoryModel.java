/*
 * Declares an empty model type with no fields or methods.
 */
package com.mibevel.hashtags.hashtagmodule.models;

public class CategoryModel {
}
