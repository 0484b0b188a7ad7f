/*
 * Gson fills the nested Language items from the data array, matching each field to the JSON key of
 * the exact same name, including language_Id.
 */
package com.draletia.model;

/**
 * getLanguage's answer: the languages the videos are sorted by.
 */
public class CateGoryResponse extends ApiResponse<CateGoryResponse.Language> {

    public static class Language {
        private String language_Id;
        private String language;

        public String getLanguage_Id() {
            return language_Id;
        }

        public String getLanguage() {
            return language;
        }
    }
}
