package com.draletia.model;

/**
 * getLanguageCategoryWise's answer: one page of a language's videos.
 */
public class LanWiseVideoModel extends ApiResponse<VideoModelss> {
}
