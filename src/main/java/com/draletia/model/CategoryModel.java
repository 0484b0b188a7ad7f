/*
 * Envelope whose data items are Category records; Gson maps category_Id, category_name and
 * category_logo by exact name, and with no setters the values stay fixed after parsing.
 */
package com.draletia.model;

/**
 * getCategory's answer: the video categories.
 */
public class CategoryModel extends ApiResponse<CategoryModel.Category> {

    public static class Category {
        private String category_Id;
        private String category_name;
        private String category_logo;

        public String getCategory_Id() {
            return category_Id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_logo() {
            return category_logo;
        }
    }
}
